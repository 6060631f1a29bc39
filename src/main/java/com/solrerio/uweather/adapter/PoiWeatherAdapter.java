/*
 * Shows the saved places together with their current weather. Each row has a city title, an
 * address, a temperature and a weather icon, and the row at selectedIndex gets a selected
 * background. Places and weather arrive separately through setPois and setWeatherMap. Each row
 * looks up its weather under the key "w" plus the place's _id, so the two can be updated in either
 * order. Position 0 is always shown as the current location.
 */
package com.solrerio.uweather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.WeatherIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市 列表适配器
 * 
 * 
 */
public final class PoiWeatherAdapter extends BaseAdapter {
    private ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
    /**
     * Keyed by "w" followed by a place's _id, matching the key built in getView.
     */
    private HashMap<String, CurrentWeather> weatherMap = new HashMap<String, CurrentWeather>();

    private Context context;

    private int selectedIndex;

    public PoiWeatherAdapter (Context context, List<PoiInfo> poi) {
        if (poi != null) {
            pois.addAll(poi);
        }
        this.context = context;
    }

    /** 更新选中的Poi */
    public void setSelectedIndex (int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /** 更新天气列表 */
    public void setWeatherMap (HashMap<String, CurrentWeather> weatherMap) {
        // Null is ignored; otherwise the entries are copied into the adapter's own map, replacing
        // the previous ones.
        if (weatherMap != null) {
            this.weatherMap.clear();
            this.weatherMap.putAll(weatherMap);
            notifyDataSetChanged();
        }
    }

    /** 更新地点列表 */
    public void setPois (List<PoiInfo> pois) {
        if (pois != null) {
            this.pois.clear();
            this.pois.addAll(pois);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount () {
        return pois == null ? 0 : pois.size();
    }

    @Override
    public Object getItem (int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        PoiInfo info = pois.get(position);
        TextView titleView = ViewUtils.findView(convertView, R.id.city_title);
        TextView addressView = ViewUtils.findView(convertView, R.id.city_address);
        TextView textView = ViewUtils.findView(convertView, R.id.tv);
        ImageView iconView = ViewUtils.findView(convertView, R.id.weather_icon);
        LinearLayout poiLayout = ViewUtils.findView(convertView, R.id.city_layout);
        // 填充地点
        PoiInfo poi = pois.get(position);
        // The city name falls back to the place name when no city is set.
        String cityName = TextUtils.isEmpty(poi.getCity()) ? poi.getName() : poi.getCity();
        // The first place is treated as the current location, with fixed address text and a
        // location marker to the right of the title.
        if (position == 0) {
            addressView.setText("当前位置");
            titleView.setText(cityName);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location, 0);
        } else {
            addressView.setText(info.getAddress());
            // With a comment present, the title becomes city(comment). Each part is cut to its
            // first three characters plus ... when longer than four. For example, city "ABCDE"
            // with comment "Home" gives "ABC...(Home)".
            if (TextUtils.isEmpty(info.getComment())) {
                titleView.setText(cityName);
            } else {
                StringBuilder title = new StringBuilder();
                if (cityName.length() > 4) {
                    title.append(cityName.substring(0, 3)).append("...");
                } else {
                    title.append(cityName);
                }
                title.append("(");
                if (info.getComment().length() > 4) {
                    title.append(info.getComment().substring(0, 3)).append("...");
                } else {
                    title.append(info.getComment());
                }
                title.append(")");
                titleView.setText(title);
            }
            // Clears the location marker that a reused row may still carry from position 0.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 填充背景
        if (selectedIndex == position) {
            poiLayout.setBackgroundResource(R.color.item_selected_selector);
        } else {
            poiLayout.setBackgroundResource(R.color.item_selector);
        }
        // 填充数据
        if (weatherMap != null) {
            // When no weather entry exists for this place, the temperature and icon views are left
            // untouched.
            CurrentWeather weather = weatherMap.get("w" + pois.get(position).get_id());
            if (weather != null) {
                if (!TextUtils.isEmpty(weather.getTemp())) {
                    // The temperature string is parsed as a float and truncated toward zero, so
                    // "23.7" shows 23 and "-1.5" shows -1. Text that is not a number makes
                    // Float.valueOf throw.
                    int t = (int) Float.valueOf(weather.getTemp()).floatValue();
                    textView.setText(String.valueOf(t));
                } else {
                    textView.setText("?°");
                }
                // The icon resource is resolved by WeatherIcons from the weather code and the
                // fixed argument "b".
                iconView.setImageResource(WeatherIcons.getWeatherIconId(context, weather.getWcode(), "b"));
            }
        }
        return convertView;
    }
}
