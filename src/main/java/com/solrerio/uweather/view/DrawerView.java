package com.solrerio.uweather.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixbevo.db.BannerDao;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.activities.A03_SettingActivity;
import com.solrerio.uweather.activities.MapActivity;
import com.solrerio.uweather.activities.WeatherMainActivity;
import com.solrerio.uweather.adapter.PoiWeatherAdapter;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.event.PoiAddedEvent;
import com.solrerio.uweather.event.PositionChangeEvent;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The main screen's left menu: row 0 is the located place, then the saved places, each with its
 * current weather; below them the entries to add a place and to open the settings.
 */
public class DrawerView implements AdapterView.OnItemClickListener, View.OnClickListener,
        Response.Listener<JSONObject> {
    /**
     * The selected row; 0 is the located place.
     */
    public int selPosition = 0;

    private final WeatherMainActivity activity;
    /**
     * Row order of the adapter: index 0 is the located place, then the saved places as getAll
     * returns them.
     */
    private final ArrayList<PoiInfo> pois = new ArrayList<>();
    private PoiWeatherAdapter adapter;
    private SlidingMenu slidingMenu;

    public DrawerView(WeatherMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the menu and attaches it around the activity's content, so it runs after
     * setContentView.
     */
    public SlidingMenu initSlidingMenu() {
        View menu = LayoutInflater.from(activity).inflate(R.layout.layout_drawer_menu, null);
        adapter = new PoiWeatherAdapter(activity, null);
        ListView listView = (ListView) menu.findViewById(R.id.drawer_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        menu.findViewById(R.id.drawer_add).setOnClickListener(this);
        menu.findViewById(R.id.drawer_setting).setOnClickListener(this);
        // drawer_shade has no case of its own in onClick and takes the default branch.
        menu.findViewById(R.id.drawer_shade).setOnClickListener(this);

        slidingMenu = new SlidingMenu(activity);
        slidingMenu.setMenu(menu);
        slidingMenu.attachToActivity(activity);
        updateData();
        // Undone in destroyView.
        Mlog.getBus().register(this);
        return slidingMenu;
    }

    public void destroyView() {
        // Must follow initSlidingMenu; Otto's Bus throws IllegalArgumentException when
        // unregistering an object it does not hold.
        Mlog.getBus().unregister(this);
    }

    /**
     * Rebuilds the rows from the located place and the saved places, keeping the selected row.
     */
    public void updateData() {
        GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(activity);
        // The located place has no _id, so it is sent as w0.
        PoiInfo located = new PoiInfo();
        located.setAddress(globalData.getLocatedAddr());
        located.setCity(globalData.getLocatedCity());
        located.setName(globalData.getLocatedCity());
        located.setLat(globalData.getLat() + "");
        located.setLng(globalData.getLng() + "");
        pois.clear();
        pois.add(located);
        pois.addAll(BannerDao.getInstance(activity).getAll());
        adapter.setPois(pois);
        // selPosition must be below pois.size(), or get throws IndexOutOfBoundsException, for
        // example after the saved places shrink.
        adapter.setSelectedIndex(selPosition);
        Mlog.poiInfo = pois.get(selPosition);
    }

    /**
     * Null while the located place is selected.
     */
    public PoiInfo getCurrentInfo() {
        return selPosition == 0 ? null : pois.get(selPosition);
    }

    /**
     * Asks for the current weather of every row at once; each row is keyed "w" + its id, as the
     * adapter looks it up.
     */
    public void requestData() {
        StringBuilder locations = new StringBuilder();
        for (PoiInfo poi : pois) {
            // Example with ids 0 and 5: w0=lng,lat&w5=lng,lat, longitude before latitude.
            if (locations.length() > 0) {
                locations.append('&');
            }
            locations.append("w").append(poi.get_id()).append('=')
                    .append(poi.getLng()).append(',').append(poi.getLat());
        }
        // With no error listener, a failed request never reaches onResponse and the rows keep
        // their last weather.
        JsonObjectRequest request = new JsonObjectRequest(
                ApiUrls.getBatchCurrentWeatherUrl(locations.toString()), null, this, null);
        ImageCache.getInstance(activity).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        // A fresh map replaces the old one, so rows missing from the reply lose their weather.
        HashMap<String, CurrentWeather> weatherMap = new HashMap<>();
        try {
            for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
                String key = keys.next();
                CurrentWeather weather = new CurrentWeather();
                weather.fromJson(response.getJSONObject(key));
                weatherMap.put(key, weather);
            }
        } catch (JSONException e) {
            Log.e("DrawerView", e.toString());
        }
        adapter.setWeatherMap(weatherMap);
    }

    @com.squareup.otto.Subscribe
    public void onPoiAdded(PoiAddedEvent event) {
        // updateData runs first, so the new place is in pois when the query is built.
        updateData();
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the event is posted, so the reload marks this row.
        selPosition = position;
        // The position indexes pois directly, so the list must have no header views; an empty city
        // falls back to the name.
        PoiInfo poi = pois.get(position);
        slidingMenu.f();
        // The main screen's onPositionChanged calls updateData, which marks the row and sets
        // Mlog.poiInfo before any block reloads.
        Mlog.getBus().post(new PositionChangeEvent(Double.valueOf(poi.getLat()),
                Double.valueOf(poi.getLng()),
                TextUtils.isEmpty(poi.getCity()) ? poi.getName() : poi.getCity(),
                poi.getAddress()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_add:
                activity.startActivity(new Intent(activity, MapActivity.class));
                break;
            case R.id.drawer_setting:
                activity.startActivity(new Intent(activity, A03_SettingActivity.class));
                break;
            default:
                slidingMenu.f();
                break;
        }
    }
}
