/*
 * Volley success callback for the rain series of the 24-hour detail fragment. It writes the
 * message and amendment text into the fragment and parses each entry of the series into RainData.
 * It hands that list to the rain view and uses whether any entries arrived to choose the
 * fragment's page type. It then refreshes the views and posts LoadFinishedEvent. Nothing happens
 * if the fragment is detached or has no view.
 */
package com.solrerio.uweather.activities;

import android.util.Log;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;
import com.solrerio.uweather.event.LoadFinishedEvent;
import com.solrerio.uweather.data.RainData;
import com.solrerio.uweather.view.PageOneView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Fragment24DetailRainResponse implements com.android.volley.Response.Listener {
    final Fragment24Detail detail;
    final String url;

    Fragment24DetailRainResponse(Fragment24Detail weather24DetailFragment, String s) {
        detail = weather24DetailFragment;
        url = s;
    }

    public final void onResponse(Object obj) {
        handleRainResponse((JSONObject)obj);
    }

    private void handleRainResponse(JSONObject jsonobject) {
        if (!detail.isDetached()) {
            if (detail.getView() == null) {
                return;
            }
            if (detail.debug) {
                Log.i("Fragment24Detail", url);
                Log.i("Fragment24Detail", jsonobject.toString());
            }
            try {
                detail.weatherText = jsonobject.optString("msg");
                detail.weatherDesc = jsonobject.optString("amendNow");
                ArrayList arraylist = new ArrayList();
                // The series field is read as a string and parsed again, so an array sent inline
                // or as text both work; a missing field yields an empty string, which makes the
                // JSONArray constructor throw.
                JSONArray jsonarray = new JSONArray(jsonobject.optString("series"));
                if (detail.debug) {
                    Log.d("Fragment24Detail", jsonarray.toString());
                }
                int i = 0;
                do {
                    if (i >= jsonarray.length()) {
                        break;
                    }
                    RainData raindata = new RainData();
                    raindata.fromJson((JSONObject) jsonarray.opt(i));
                    arraylist.add(raindata);
                    i++;
                } while (true);
                PageOneView pageoneview = (PageOneView) ViewUtils.findView(detail.getView(), R.id.rain_view);
                pageoneview.setRainData(arraylist);
                // Example: an empty series leaves hasData false, and a page type of snow or rain
                // then falls back to aqi, while temp or aqi are kept as they are.
                detail.hasData = arraylist.size() > 0;
                if (detail.hasData) {
                    PageOneView.PageOneType pageonetype;
                    if (detail.isSnowing()) {
                        pageonetype = PageOneView.PageOneType.snow;
                    } else {
                        pageonetype = PageOneView.PageOneType.rain;
                    }
                    detail.pageType = pageonetype;
                } else if (detail.pageType == PageOneView.PageOneType.snow || detail.pageType == PageOneView.PageOneType.rain) {
                    detail.pageType = PageOneView.PageOneType.aqi;
                }
                detail.updateViews();
                Mlog.getBus().post(new LoadFinishedEvent());
                return;
            }
            catch (JSONException jsonexception) {
                // On a JSONException the views are not updated and no LoadFinishedEvent is posted;
                // only the error is logged.
                Log.e("Fragment24Detail", jsonexception.toString());
            }
        }
    }
}
