/*
 * Shows a detail page with a rain-or-snow panel, a temperature view and an air quality view
 * inflated from one layout, and shows exactly one of them according to the pageType field. A tab
 * click sets pageType, highlights the tapped tab and redraws through updateViews, which then
 * highlights the tab again from pageType. The fragment is registered on the shared Mlog bus while
 * its view exists. A LocationUpdateEvent sets pageType to aqi and queues two Volley JSON requests,
 * for ApiUrls.getNowcastUrl and getForecast24hUrl, whose response and error objects receive this
 * fragment.
 */
package com.solrerio.uweather.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;
import com.solrerio.uweather.event.LocationUpdateEvent;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.view.PageOneView;
import com.solrerio.uweather.view.PageOneView.PageOneType;
import com.solrerio.uweather.view.Weather24hAqiView;
import com.solrerio.uweather.view.Weather24hTempView;

public class Fragment24Detail extends Fragment implements View.OnClickListener {
    boolean debug = false;
    /**
     * weatherDesc and weatherText are only read in this class: weatherText fills the rain
     * description, and isSnowing searches both. Nothing here assigns them.
     */
    String weatherDesc;
    String weatherText;

    /**
     * Starts on the rain page, so a view created before any tab click or location event shows the
     * rain panel.
     */
    public Fragment24Detail() {
        pageType = PageOneType.rain;
    }

    PageOneType pageType;
    boolean hasData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.activity_detail_24, container, false);
        ViewUtils.findView(view, R.id.tab_aqi).setOnClickListener(this);
        ViewUtils.findView(view, R.id.tab_temp).setOnClickListener(this);
        ViewUtils.findView(view, R.id.tab_rain).setOnClickListener(this);
        // Paired with the unregister in onDestroyView, so bus events reach this fragment only
        // while it has a view.
        Mlog.getBus().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set from here on (it is still null in onCreateView).
        updateViews();
    }

    @Override
    public void onDestroyView() {
        Mlog.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called from onViewCreated and after each tab click. Without Mlog.currentWeather there is
     * nothing to show, and before onViewCreated or after onDestroyView getView() is null, so there
     * is no root to search.
     */
    final void updateViews() {
        if (Mlog.currentWeather == null)
            return;
        if (getView() == null) {
            return;
        }
        View view = getView();
        TextView title = (TextView) ViewUtils.findView(view, R.id.title_tip);
        TextView rainDesc = (TextView) ViewUtils.findView(view, R.id.current_weather_text);
        TextView rainTab = (TextView) ViewUtils.findView(view, R.id.tab_rain);
        View rainPanel = ViewUtils.findView(view, R.id.rain_info_panel);
        PageOneView rainView = (PageOneView) ViewUtils.findView(view, R.id.rain_view);
        Weather24hAqiView weatherAqiView = (Weather24hAqiView) ViewUtils.findView(getView(), R.id.weather_24h_aqi);
        Weather24hTempView weatherTempView = (Weather24hTempView) ViewUtils.findView(getView(), R.id.weather_24h_temp);

        // Rain and snow share one panel, and PageOneView is told which of the two to draw. Every
        // branch sets all three visibilities, so exactly one of the rain panel, the AQI view and
        // the temperature view is shown.
        if (pageType == PageOneType.rain || pageType == PageOneType.snow) {
            rainDesc.setText(weatherText);
            rainTab.setText("降水");
            title.setText("2小时\"分钟级\"降水预报");
            rainPanel.setVisibility(View.VISIBLE);
            weatherAqiView.setVisibility(View.GONE);
            weatherTempView.setVisibility(View.GONE);
            rainView.setPageType(pageType);
        } else {
            if (pageType == PageOneType.temp) {
                rainPanel.setVisibility(View.GONE);
                weatherAqiView.setVisibility(View.GONE);
                weatherTempView.setVisibility(View.VISIBLE);
                title.setText("24小时体感温度预报");
            } else {
                rainPanel.setVisibility(View.GONE);
                weatherAqiView.setVisibility(View.VISIBLE);
                weatherTempView.setVisibility(View.GONE);
                title.setText("24小时空气质量预报");
            }
        }
        // Passing null makes highlightTab pick the tab from pageType, so the highlight matches the
        // panel even when no click led here.
        highlightTab(null);
    }

    /**
     * True when either text contains the snow character. A null text counts as not snowing.
     */
    final boolean isSnowing() {
        return (weatherDesc != null && weatherDesc.contains("雪")) || (weatherText != null && weatherText.contains("雪"));
    }

    @Override
    public void onClick(View v) {
        PageOneType clickPage = null;
        switch (v.getId()) {
            case R.id.tab_aqi:
                clickPage = PageOneType.aqi;
                break;
            case R.id.tab_temp:
                clickPage = PageOneType.temp;
                break;
            case R.id.tab_rain:
                // The rain tab opens the snow variant when isSnowing holds at click time; for
                // example, a weatherText containing the snow character gives PageOneType.snow.
                clickPage = isSnowing() ? PageOneType.snow : PageOneType.rain;
                break;
            // Clicks from any other view leave pageType and the tabs unchanged.
            default:
                return;
        }
        pageType = clickPage;
        // This direct highlight matters when Mlog.currentWeather is null, because updateViews then
        // returns before its own highlight, which would pick the same tab.
        highlightTab((TextView) v);
        updateViews();
    }

    /**
     * The selected tab gets opaque white text and the tab_selected background; the others get the
     * white_a30 colour, and resource 0 clears their background. A null tab is derived from
     * pageType, with snow, rain and any other value going to the rain tab. Matching is by
     * identity, so a passed tab must be one of the three found under getView(), and the fragment
     * must be attached for getActivity().
     */
    private void highlightTab(TextView tab) {
        View rootView = getView();
        if (tab == null) {
            switch (pageType) {
                case aqi:
                    tab = (TextView) ViewUtils.findView(rootView, R.id.tab_aqi);
                    break;
                case temp:
                    tab = (TextView) ViewUtils.findView(rootView, R.id.tab_temp);
                    break;
                case snow:
                case rain:
                default:
                    tab = (TextView) ViewUtils.findView(rootView, R.id.tab_rain);
                    break;
            }
        }
        TextView tabs[] = {
                (TextView) ViewUtils.findView(rootView, R.id.tab_aqi),
                (TextView) ViewUtils.findView(rootView, R.id.tab_temp),
                (TextView) ViewUtils.findView(rootView, R.id.tab_rain)
        };
        int normalColor = getActivity().getResources().getColor(R.color.white_a30);
        for (int i = 0; i < tabs.length; i++) {
            TextView item = tabs[i];
            if (item == tab) {
                item.setTextColor(0xFFFFFFFF);
                item.setBackgroundResource(R.drawable.tab_selected);
            } else {
                item.setTextColor(normalColor);
                item.setBackgroundResource(0);
            }
        }
    }

    /**
     * Otto delivers LocationUpdateEvent here while the fragment is registered. pageType becomes
     * aqi, but nothing is redrawn in this method, so the air quality panel appears on the next
     * updateViews call.
     */
    @com.squareup.otto.Subscribe
    public void onRefresh(LocationUpdateEvent event) {
        pageType = PageOneType.aqi;
        loadRainForecast(event.getLng(), event.getLat());
        loadAqiForecast(event.getLng(), event.getLat());
    }

    private void loadRainForecast(final double lng, final double lat) {
        // The returned instance is discarded; the URL comes from the static getter.
        ApiUrls.getInstance();
        String dataUrl = ApiUrls.getNowcastUrl(String.valueOf(lng), String.valueOf(lat));
        // A null request body makes this a GET. The response listener gets this fragment and the
        // URL, the error listener only the fragment, and the request runs on ImageCache's shared
        // queue.
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(dataUrl, null,
                new Fragment24DetailRainResponse(this, dataUrl), new Fragment24DetailRainErrorListener(this));
        ImageCache.getInstance(getActivity()).getRequestQueue().add(request);
    }

    private void loadAqiForecast(final double lng, final double lat) {
        ApiUrls.getInstance();
        String url = ApiUrls.getForecast24hUrl(String.valueOf(lng), String.valueOf(lat));
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null,
                new Fragment24DetailResponse(this, url), new Fragment24DetailErrorListener(this));
        ImageCache.getInstance(getActivity()).getRequestQueue().add(request);
    }
}
