/*
 * Volley success callback for the main 24-hour detail request. It parses the sum_seg array into
 * PageOneSum objects and the W_24h array into CurrentWeather entries. It feeds the hourly list to
 * both the AQI and the temperature views, may switch the fragment's page type by the first hour's
 * AQI, and refreshes the fragment's views. LoadFinishedEvent is posted after parsing, whether or
 * not parsing succeeded, as long as the fragment is attached and has a view.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;
import com.solrerio.uweather.event.LoadFinishedEvent;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.PageOneSum;
import com.solrerio.uweather.view.PageOneView;
import com.solrerio.uweather.view.Weather24hAqiView;
import com.solrerio.uweather.view.Weather24hTempView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Fragment24DetailResponse implements com.android.volley.Response.Listener {
    final Fragment24Detail detail;
    final String url;

    Fragment24DetailResponse(Fragment24Detail weather24DetailFragment, String s) {
        detail = weather24DetailFragment;
        url = s;
    }

    public final void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }

    private void handleResponse(JSONObject jsonobject) {
        // The view is checked before any parsing because the findView lookups below need it.
        if (!detail.isDetached() && detail.getView() != null) {
            if (detail.debug) {
                Log.d("Fragment24Detail", (new StringBuilder())
                        .append("url->")
                        .append(url)
                        .append("; response->")
                        .append(jsonobject.toString())
                        .toString());
            }
            ArrayList arraylist = new ArrayList();
            List list = new ArrayList<>();
            int i;
            try {
                // getJSONArray throws if sum_seg or W_24h is missing, which skips every view
                // update but still reaches the bus post at the end.
                JSONArray jsonarray = jsonobject.getJSONArray("sum_seg");
                for (i = 0; i < jsonarray.length(); i++) {
                    PageOneSum pageonesum = new PageOneSum();
                    pageonesum.fromJson((JSONObject) jsonarray.get(i));
                    arraylist.add(pageonesum);
                }
                jsonarray = jsonobject.getJSONArray("W_24h");
                Weather24hAqiView weather24haqiview;
                Weather24hTempView weather24htempview;
                for (i = 0; i < jsonarray.length(); i++) {
                    CurrentWeather currentweather = new CurrentWeather();
                    currentweather.fromJson((JSONObject) jsonarray.get(i));
                    list.add(currentweather);
                }
                // Rain and snow page types are left alone, so a page chosen from rain data is not
                // overridden by the AQI rule.
                if (detail.pageType != com.solrerio.uweather.view.PageOneView.PageOneType.rain && detail.pageType != com.solrerio.uweather.view.PageOneView.PageOneType.snow && list.size() > 0) {
                    CurrentWeather currentweather1 = (CurrentWeather)list.get(0);
                    boolean flag = true;
                    try {
                        // Example: an AQI of "99.5" selects temp, while "100" or above selects
                        // aqi; a value Float cannot parse throws, is swallowed, and leaves the
                        // page type unchanged.
                        if (Float.valueOf(currentweather1.getAqi()).floatValue() >= 100F) {
                            flag = false;
                        }
                        if (flag) {
                            detail.pageType = com.solrerio.uweather.view.PageOneView.PageOneType.temp;
                        } else {
                            detail.pageType = com.solrerio.uweather.view.PageOneView.PageOneType.aqi;
                        }
                    }
                    catch (Exception exception) { }
                }
                weather24haqiview = (Weather24hAqiView) ViewUtils.findView(detail.getView(), R.id.weather_24h_aqi);
                weather24htempview = (Weather24hTempView) ViewUtils.findView(detail.getView(), R.id.weather_24h_temp);
                weather24haqiview.updateData(list);
                weather24htempview.updateData(list);
                detail.updateViews();
            }
            catch (JSONException jsonexception) {
                Log.e("Fragment24Detail", jsonexception.toString());
            }
            Mlog.getBus().post(new LoadFinishedEvent());
        }
    }
}
