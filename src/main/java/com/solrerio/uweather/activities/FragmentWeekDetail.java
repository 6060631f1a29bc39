/*
 * Shows an hourly chart in HourStatusView for one of four measures (AQI, humidity, wind,
 * temperature), chosen by tabs that also swap the visible dial, together with seven day tabs. If a
 * WeekHourStatus is already held, from showStatus until clearStatus, onCreateView redraws from it
 * and clicks a day tab. Otherwise it requests the hourly URL for Mlog.poiInfo through a Volley
 * StringRequest whose WeekDetailResponse holds this fragment. When the chart reports an hour
 * change, onHourChange updates the visible dial and highlights the day tab given by the day offset
 * from the first hour. The fragment is registered on the Mlog bus from onCreateView to
 * onDestroyView, and a LocationUpdateEvent triggers a reload.
 */
package com.solrerio.uweather.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.W_24h;
import com.solrerio.uweather.data.WeekHourStatus;
import com.solrerio.uweather.event.LocationUpdateEvent;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.SunTimeUtils;
import com.solrerio.uweather.view.DialAqiView;
import com.solrerio.uweather.view.DialHumidityView;
import com.solrerio.uweather.view.DialTemperatureView;
import com.solrerio.uweather.view.DialWindView;
import com.solrerio.uweather.view.HourStatusView;
import com.solrerio.uweather.view.HourStatusView.SHOW_TYPE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentWeekDetail extends Fragment implements View.OnClickListener, HourStatusView.OnHourChangeListener {
    /**
     * updateDayLabels gives index 0 and 1 fixed labels, and onHourChange highlights the index
     * equal to the day offset from firstHourTime.
     */
    TextView[] dayTabs = new TextView[7];
    private TextView humTab;
    private TextView tempTab;
    private TextView aqiTab;
    private TextView windTab;
    HourStatusView hourStatusView;
    private DialAqiView aqiDial;
    private DialTemperatureView temperatureDial;
    private DialWindView windDial;
    private DialHumidityView humidityDial;
    /**
     * This field outlives the view: onCreateView reuses it when it is non-null instead of loading
     * again, until clearStatus nulls it.
     */
    WeekHourStatus weekStatus;
    boolean debug = false;

    /**
     * The time of the first hourly entry, in yyyyMMddHH form; onHourChange measures day offsets
     * from its date.
     */
    String firstHourTime;
    /**
     * hourFormat parses entry times, dateFormat parses the date part used for day differences, and
     * dayLabelFormat gives labels such as 3/05 for the fifth of March.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private SimpleDateFormat dayLabelFormat = new SimpleDateFormat("M/dd", Locale.CHINA);

    /**
     * The day tab to click on the next onCreateView that finds weekStatus set. It is reset to -1
     * once used and must lie between 0 and 6.
     */
    public final void setPendingIndex(int index) {
        pendingDayIndex = index;
    }

    int pendingDayIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Mlog.getBus().register(this);
        View view = inflater.inflate(R.layout.activity_detail_week, container, false);

        // findViewsById always fills seven entries, so both arrays need at least seven.
        findViewsById(view, dayTabs, new int[]{R.id.hour_24_day_0, R.id.hour_24_day_1,
                R.id.hour_24_day_2, R.id.hour_24_day_3, R.id.hour_24_day_4, R.id.hour_24_day_5, R.id.hour_24_day_6});
        for (int i = 0; i < dayTabs.length; i++) {
            // Each day tab's listener carries its own index.
            dayTabs[i].setOnClickListener(new WeekHourClickListener(this, i));
        }
        view.findViewById(R.id.explane).setOnClickListener(new WeekDetailClickListener(this));

        hourStatusView = (HourStatusView) view.findViewById(R.id.status_view);
        aqiDial = (DialAqiView) view.findViewById(R.id.dial_aqi);
        humidityDial = (DialHumidityView) view.findViewById(R.id.dial_humidity);
        temperatureDial = (DialTemperatureView) view.findViewById(R.id.today_temp);
        windDial = (DialWindView) view.findViewById(R.id.dial_wind);

        humTab = (TextView) view.findViewById(R.id.hour_hum);
        tempTab = (TextView) view.findViewById(R.id.hour_temp);
        aqiTab = (TextView) view.findViewById(R.id.hour_aqi);
        windTab = (TextView) view.findViewById(R.id.hour_wind);
        humTab.setOnClickListener(this);
        tempTab.setOnClickListener(this);
        aqiTab.setOnClickListener(this);
        windTab.setOnClickListener(this);
        hourStatusView.setOnHourChangeListener(this);
        // default is temperature
        onClick(tempTab);
        // do load
        if (weekStatus != null) {
            // firstHourTime is only taken from a non-empty list; otherwise it keeps its earlier
            // value, which is null on a fresh fragment.
            if (weekStatus.getW_24h() != null && weekStatus.getW_24h().size() > 0) {
                W_24h item = weekStatus.getW_24h().get(0);
                firstHourTime = item.getTime();
                updateDayLabels(firstHourTime);
            }
            showStatus(weekStatus);
            // performClick runs the tab's WeekHourClickListener. With no pending index, tab 1 is
            // clicked.
            if (pendingDayIndex != -1) {
                dayTabs[pendingDayIndex].performClick();
                pendingDayIndex = -1;
            } else {
                dayTabs[1].performClick();
            }
        } else {
            // Without held data, a load starts only when a POI is known; its coordinate strings
            // are parsed in loadWeekWeather.
            if (Mlog.poiInfo != null) {
                loadWeekWeather(Mlog.poiInfo.getLng(), Mlog.poiInfo.getLat());
            }
        }
        return view;
    }

    public final void clearStatus() {
        weekStatus = null;
    }

    @Override
    public void onDestroyView() {
        Mlog.getBus().unregister(this);
        super.onDestroyView();
    }

    @com.squareup.otto.Subscribe
    public void onRefresh(LocationUpdateEvent event) {
        loadWeekWeatherAt(event.getLng(), event.getLat());
    }

    /**
     * Index 0 and 1 get fixed words and the rest get a formatted date. The calendar advances one
     * day per index from the first hour's date, so for a first hour on day D, index 4 shows D + 4
     * in M/dd form. A parse failure leaves all seven labels as they were.
     */
    void updateDayLabels(String firstHourTime) {
        try {
            Date date = hourFormat.parse(firstHourTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (int i = 0; i < dayTabs.length; i++) {
                if (i == 0) {
                    dayTabs[0].setText("昨天");
                } else if (i == 1) {
                    dayTabs[1].setText("今天");
                } else {
                    dayTabs[i].setText(dayLabelFormat.format(calendar.getTime()));
                }

                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            if (debug) {
                Log.e("---", "parse date error->" + firstHourTime, e);
            }
        }
    }

    private void updateCurrentHour() {
        if (getActivity() == null)
            return;
        float hour = 0;
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The 24 puts the marker in the chart's second day. At 14:30 this gives 24 + 14 + 30/60 =
        // 38.5.
        hour = 24 + hour + minute / 60f;
        hourStatusView.setHour(hour);
    }

    /**
     * Both strings must parse as doubles; any failure, including null, returns without a request.
     */
    private void loadWeekWeather(String lng, String lat) {
        double lt = -1, lg = -1;
        try {
            lt = Double.valueOf(lat);
            lg = Double.valueOf(lng);
        } catch (Exception e) {
            if (debug)
                Log.e("FragmentWeekDetail", "");
            return;
        }
        loadWeekWeatherAt(lg, lt);
    }

    private void loadWeekWeatherAt(final double lng, final double lat) {
        String url = "";
        if (!TextUtils.isEmpty(url)) {
            ApiUrls.getInstance();
            url = ApiUrls.getHourlyAreaUrl(url);
        } else if (lat == -1 && lng == -1) {
            return;
        } else {
            ApiUrls.getInstance();
            url = ApiUrls.getHourlyCoorUrl(lng, lat);
        }
        if (debug) {
            Log.d("FragmentWeekDetail", "url=" + url);
        }
        // The response listener receives this fragment. getActivity() must be non-null for
        // ImageCache.
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url,
                new WeekDetailResponse(this), new WeekDetailErrorListener(this));
        ImageCache.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Keeps the data for later view recreation, hands it to the chart, then moves the chart's hour
     * to now. updateCurrentHour skips that last step when detached.
     */
    void showStatus(WeekHourStatus weekStatus) {
        this.weekStatus = weekStatus;
        hourStatusView.setData(weekStatus);
        updateCurrentHour();
    }

    @Override
    public void onHourChange(int firstHour, W_24h v) {
        // Only the dial for the current show type is updated; the others keep older values until
        // their tab is chosen and the hour changes again.
        SHOW_TYPE type = hourStatusView.getShowType();
        switch (type) {
            case AQI:
                float aqi = v.getAqi();
                aqiDial.setProgress(aqi, v.getTip_aqi());
                break;
            case HUM:
                humidityDial.setProgress(v.getHum(), v.getTip_hum());
                break;
            case WIND:
                windDial.setProgress(v.getWdir(), v.getWs(), v.getTip_wind());
                break;
            case TEMP:
                temperatureDial.setTemperature(v.getSt(), v.getTip_st());
                break;
            default:
                break;
        }

        // Both times are cut to yyyyMMdd by dropping the two hour digits, so a first hour on day D
        // and an entry on day D + 2 give 2. Any failure, such as a null firstHourTime, a short
        // string or a parse error, leaves day at 0.
        int day = 0;
        try {
            String min = firstHourTime.substring(0, firstHourTime.length() - 2);
            String max = v.getTime().substring(0, v.getTime().length() - 2);
            day = SunTimeUtils.dayDifference(min, max, dateFormat);
        } catch (Exception e) {
            if (debug)
                Log.e("FragmentWeekDetail", "parse date failed!");
        }

        // Only the tab at index day is highlighted; an offset outside 0 to 6 highlights none.
        for (int i = 0; i < dayTabs.length; i++) {
            dayTabs[i].setBackgroundResource(i == day ? R.drawable.today_temp_day : 0);
            dayTabs[i].setTextColor(i == day ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    /**
     * The cast to T is unchecked, and the loop always runs seven times whatever the array lengths.
     */
    private static <T extends View> void findViewsById(View root, T views[], int ids[]) {
        for (int i = 0; i < 7; i++) {
            views[i] = (T) root.findViewById(ids[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hour_hum:
                selectHourType(SHOW_TYPE.HUM);
                break;
            case R.id.hour_temp:
                selectHourType(SHOW_TYPE.TEMP);
                break;
            case R.id.hour_wind:
                selectHourType(SHOW_TYPE.WIND);
                break;
            case R.id.hour_aqi:
                selectHourType(SHOW_TYPE.AQI);
                break;
            default:
                break;
        }
    }

    /**
     * Tabs and dials share one index order (0 AQI, 1 humidity, 2 wind, 3 temperature). The chosen
     * pair gets white text and a visible dial, the rest get dimmed text and GONE, and the chart's
     * show type is set last.
     */
    private void selectHourType(SHOW_TYPE type) {

        int target = 0;
        switch (type) {
            case AQI:
                target = 0;
                break;
            case HUM:
                target = 1;
                break;
            case WIND:
                target = 2;
                break;
            case TEMP:
                target = 3;
                break;
            default:
                return;
        }
        TextView tabs[] = new TextView[]{
                aqiTab,
                humTab,
                windTab,
                tempTab,};
        View dials[] = new View[]{
                aqiDial,
                humidityDial,
                windDial,
                temperatureDial,
        };
        for (int i = 0; i < tabs.length; i++) {
            if (i == target) {
                tabs[i].setTextColor(0xFFFFFFFF);
                dials[i].setVisibility(View.VISIBLE);
            } else {
                tabs[i].setTextColor(0x4CFFFFFF);
                dials[i].setVisibility(View.GONE);
            }

        }
        hourStatusView.setShowType(type);
    }
}
