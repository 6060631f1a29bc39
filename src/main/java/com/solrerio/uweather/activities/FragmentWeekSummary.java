/*
 * Shows a seven-day forecast strip: a label, a morning icon, an afternoon icon and a wind and
 * class text for each day, plus temperature and AQI charts fed from the same list. onCreateView
 * binds the seven-slot view arrays. It then either redraws an already held weatherList or, when
 * Mlog.poiInfo exists, starts a network request from its coordinates. requestWeather queues a
 * Volley StringRequest whose WeekSummaryResponse and WeekSummaryErrorListener receive this
 * fragment, and LocationUpdateEvent posts on the Otto bus trigger a new request. The bus
 * registration made in onCreateView is undone in onDestroyView, so events arrive only while the
 * view exists.
 */
package com.solrerio.uweather.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.WeekWeatherData;
import com.solrerio.uweather.event.LocationUpdateEvent;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.TouchAlphaListener;
import com.solrerio.uweather.icon.WeatherIcons;
import com.solrerio.uweather.view.WeekAqiView;
import com.solrerio.uweather.view.WeekTempView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 七日预报折线图
 */
public class FragmentWeekSummary extends Fragment {
    /**
     * Gates the error logging in loadWeather and setDayLabel; while it is false, failures there
     * are silent.
     */
    boolean debug = false;
    private WeekTempView tempView;
    private WeekAqiView aqiView;
    /**
     * One slot per forecast day, and index i refers to the same day in all four arrays; bindViews
     * fills them from the id lists in onCreateView.
     */
    private TextView[] dayLabels = new TextView[7];
    private ImageView[] amIcons = new ImageView[7];
    private ImageView[] pmIcons = new ImageView[7];
    private TextView[] descLabels = new TextView[7];
    /**
     * When this is non-null as onCreateView runs, it is redrawn at once and no request is made;
     * when it is null, data depends on Mlog.poiInfo or a later bus event.
     */
    List<WeekWeatherData> weatherList;

    /**
     * Used by setDayLabel for strings made of a four-digit year, two-digit month and two-digit day
     * with no separators; text in any other shape fails to parse and leaves that label unchanged.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1: Wednesday
     * is 4, which gives index 3, 周三.
     */
    private String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_week_summary_main, container, false);
        tempView = (WeekTempView) rootView.findViewById(R.id.week_temp_view);
        aqiView = (WeekAqiView) rootView.findViewById(R.id.week_aqi_view);
        bindViews(rootView, dayLabels, new int[]{R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7});
        // Each label's TouchAlphaListener wraps a click handler that carries this fragment and the
        // day index i, from 0 to 6.
        for (int i = 0; i < dayLabels.length; i++) {
            dayLabels[i].setOnTouchListener(new TouchAlphaListener(dayLabels[i], new WeekSummaryItemClickListener(this,i)));
        }
        rootView.findViewById(R.id.tv_day_title).setOnClickListener(new WeekSummaryClickListener(this));
        bindViews(rootView, amIcons, new int[]{R.id.iv_am1, R.id.iv_am2, R.id.iv_am3, R.id.iv_am4, R.id.iv_am5, R.id.iv_am6, R.id.iv_am7});
        bindViews(rootView, pmIcons, new int[]{R.id.iv_pm1, R.id.iv_pm2, R.id.iv_pm3, R.id.iv_pm4, R.id.iv_pm5, R.id.iv_pm6, R.id.iv_pm7});
        bindViews(rootView, descLabels, new int[]{R.id.tv_desc1, R.id.tv_desc2, R.id.tv_desc3, R.id.tv_desc4, R.id.tv_desc5, R.id.tv_desc6, R.id.tv_desc7});
        if (weatherList != null) {
            showWeather(weatherList);
        } else {
            if (Mlog.poiInfo != null) {
                loadWeather(Mlog.poiInfo.getLng(), Mlog.poiInfo.getLat());
            }
        }
        Mlog.getBus().register(this);/* 注册事件监听 */
        return rootView;
    }

    /* 位置更新事件 */
    @com.squareup.otto.Subscribe
    public void onRefresh(LocationUpdateEvent event) {
        // Event coordinates are already doubles, so they skip loadWeather's parsing and go
        // straight to a request.
        requestWeather(event.getLng(), event.getLat());
    }

    @Override
    public void onDestroyView() {
        Mlog.getBus().unregister(this);/* 取消事件监听 */
        super.onDestroyView();
    }

    /**
     * Sets targets[i] to the view found under viewIds[i]. The loop length comes from targets, so
     * viewIds must hold at least as many ids. The cast is unchecked at runtime, so an id for the
     * wrong widget type fails only where the array element is later used.
     */
    private static <T extends View> void bindViews(View rootView, T[] targets, int[] viewIds) {
        for (int i = 0; i < targets.length; i++) {
            View targetView = rootView.findViewById(viewIds[i]);
            targets[i] = (T) targetView;
        }
    }

    /**
     * Stored coordinates are strings; null or non-numeric text throws inside the try, and the
     * method returns without making any request.
     */
    private void loadWeather(String lng, String lat) {
        double dbLat, dbLng;
        try {
            dbLat = Double.valueOf(lat);
            dbLng = Double.valueOf(lng);
        } catch (Exception ex) {
            if (debug) {
                Log.e("FragmentWeekSummary", "");
            }
            return;
        }
        //启动后台数据请求
        requestWeather(dbLng, dbLat);
    }

    /**
     * Builds the URL from the coordinates and enqueues a request on the Volley queue held by
     * ImageCache; the response listener gets both this fragment and the URL.
     */
    private void requestWeather(double lng, double lat) {
        String url;
        if (!TextUtils.isEmpty(null)) {
            ApiUrls.getInstance();
            url = ApiUrls.getDailySummaryAreaUrl(null);
        } else {
            // When both coordinates equal -1, there is no position: an error is logged and nothing
            // is requested.
            if (lat == -1 && lng == -1) {
                Log.e("FragmentWeekSummary", "未传入位置信息");
                return;
            }
            ApiUrls.getInstance();
            url = ApiUrls.getDailySummaryCoorUrl(lng, lat);
        }
        com.android.volley.toolbox.StringRequest weekSummaryRequest = new com.android.volley.toolbox.StringRequest(
                url,
                new WeekSummaryResponse(this, url),
                new WeekSummaryErrorListener(this));
        /* 七日预报折线图*/
        ImageCache.getInstance(getActivity()).getRequestQueue()
                .add(weekSummaryRequest);
    }

    /**
     * Does nothing for a null or empty list; otherwise entry i fills slot i of each seven-element
     * view array, and the whole list then goes to both charts.
     */
    final void showWeather(List<WeekWeatherData> weekList) {
        if (weekList != null && weekList.size() != 0) {
            int length = weekList.size();
            for (int i = 0; i < length; i++) {
                WeekWeatherData weatherData = weekList.get(i);
                int amIconId = WeatherIcons.resolveWeatherIconId(getContext(), weatherData.getWcode_am(), "", false);
                int pmIconId = WeatherIcons.resolveWeatherIconId(getContext(), weatherData.getWcode_pm(), "", true);
                amIcons[i].setImageResource(amIconId);
                pmIcons[i].setImageResource(pmIconId);
                descLabels[i].setText(weatherData.getWdirdesc() + '\n' + weatherData.getWclass());
                // Index 0 is the day before today (see setDayLabel), so its two icons get an alpha
                // below 1 and draw faded.
                if (i == 0) {
                    ViewCompat.setAlpha(amIcons[0], 0.23529412f);
                    ViewCompat.setAlpha(pmIcons[0], 0.23529412f);
                }
                setDayLabel(i, weatherData.getTime());
            }
            tempView.setData(weekList);
            aqiView.setData(weekList);
        }
    }

    /**
     * Indexes 0 and 1 get fixed yesterday and today labels whatever dateString holds; from index 2
     * on, the weekday comes from the parsed date.
     */
    private void setDayLabel(int index, String dateString) {
        if (index == 0) {
            dayLabels[0].setText("昨天");
        } else {
            if (index == 1) {
                dayLabels[1].setText("今天");
            } else {
                try {
                    Date date = dateFormat.parse(dateString);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    dayLabels[index].setText(weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                } catch (Exception e) {
                    if (debug) {
                        Log.e("FragmentWeekSummary", "日期格式不对！->" + dateString, e);
                    }
                }
            }
        }
    }
}
