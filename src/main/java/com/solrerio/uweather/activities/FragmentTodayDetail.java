/*
 * Shows today's conditions: the temperature in an asset font, wind, an AQI badge coloured by band,
 * a tip, the Mlog.homeTexts lines, and sunrise and sunset times from TimeRangeEvent. A
 * LocationUpdateEvent on the Mlog bus queues a Volley request for the current-weather URL, whose
 * response object holds this fragment, and updateViews redraws from the shared Mlog.currentWeather
 * whenever the view exists. Touches on the root go through TouchClickListener to
 * TodayDetailToggleListener. switchPanels crossfades the main and info panels with a
 * nineoldandroids AnimatorSet and, when hiding, posts hideRunnable to run after 4000 ms.
 * onDestroyView cancels the animation, the pending runnable and the bus registration.
 */
package com.solrerio.uweather.activities;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.HomeText;
import com.solrerio.uweather.event.LocationUpdateEvent;
import com.solrerio.uweather.event.TimeRangeEvent;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.TouchClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentTodayDetail extends Fragment {
    /**
     * A single Runnable instance is kept so removeCallbacks in switchPanels and onDestroyView can
     * match and cancel the copy posted earlier.
     */
    Runnable hideRunnable = new TodayDetailCollapseTask(this);
    boolean debug = false;
    /**
     * Holds the latest crossfade so that a new one, or view destruction, can cancel it mid-run. It
     * is null until the first crossfade.
     */
    com.nineoldandroids.animation.AnimatorSet animatorSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_detail_today, container, false);

        Mlog.getBus().register(this);
        TextView todayTemp = (TextView) ViewUtils.findView(view, R.id.today_temp);
        TextView todayTempUnit = (TextView) ViewUtils.findView(view, R.id.today_temp_unit);
        TextView today_temp_symbol = (TextView) ViewUtils.findView(view, R.id.today_temp_symbol);
        // The typeface is loaded from assets on every onCreateView and applied to the number, unit
        // and minus-sign views.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "numbers_mac.ttf");
        todayTemp.setTypeface(typeface);
        todayTempUnit.setTypeface(typeface);
        today_temp_symbol.setTypeface(typeface);
        // The touch listener wraps the root view together with a toggle listener that holds this
        // fragment and the same view.
        TouchClickListener touchListener = new TouchClickListener(view,
                new TodayDetailToggleListener(this, view));
        view.setOnTouchListener(touchListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set from here on, so weather kept from an earlier load shows at once.
        updateViews();
    }

    /**
     * Both the shared weather and the view must exist; otherwise it returns with nothing changed.
     */
    final void updateViews() {
        if (Mlog.currentWeather == null || getView() == null) {
            return;
        }
        CurrentWeather weather = Mlog.currentWeather;
        View rootView = getView();
        TextView numberView = (TextView) ViewUtils.findView(rootView, R.id.today_temp);
        TextView todayWindLevel = (TextView) ViewUtils.findView(rootView, R.id.today_wind_level);
        TextView todayAqi = (TextView) ViewUtils.findView(rootView, R.id.today_aqi);
        TextView todayAqiTip = (TextView) ViewUtils.findView(rootView, R.id.today_aqi_tip);
        TextView todayWindInfo = (TextView) ViewUtils.findView(rootView, R.id.today_wind_info);
        ImageView todayMore = (ImageView) ViewUtils.findView(rootView, R.id.today_more);
        // An empty or null temperature string is treated as 0; Float.valueOf throws
        // NumberFormatException on text that is not a number.
        float temp = TextUtils.isEmpty(weather.getTemp()) ? 0 : Float.valueOf(weather.getTemp());
        // The number is shown unsigned and truncated toward zero, while a separate view carries
        // the minus sign: -3.7 gives "3" with the symbol visible, -0.5 gives "0" with the symbol,
        // and 0 or above hides it.
        numberView.setText(String.valueOf(Math.abs((int) temp)));
        ViewUtils.findView(rootView, R.id.today_temp_symbol).setVisibility(temp < 0 ? View.VISIBLE : View.GONE);
        todayWindLevel.setText(weather.getWcn());

        String aqiText = weather.getAqi();
        todayAqi.setText(aqiText);
        // Empty AQI text is coloured as 0, the lowest band, while the badge still shows the raw
        // string.
        float aqi = TextUtils.isEmpty(aqiText) ? 0 : Float.valueOf(aqiText);
        int colorInt = getAqiColor(aqi);
        todayAqi.setBackgroundDrawable(createBackground(colorInt));
        todayAqiTip.setText(getAqiTip(weather.getTip_aqi()));
        todayWindInfo.setText("  " + weather.getWdirDesc().trim() + "  " + weather.getWind());
        // A new listener is set on each redraw, replacing the previous one.
        todayMore.setOnClickListener(new TodayDetailReportListener(this));
        StringBuilder sb = new StringBuilder();
        // Lines are joined with a newline between each pair and none leading, so texts a, b and c
        // give a, newline, b, newline, c. When homeTexts is null or empty, more_txt keeps whatever
        // it showed before.
        if (Mlog.homeTexts != null && Mlog.homeTexts.size() != 0) {
            for (HomeText item : Mlog.homeTexts) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(item.getText());
            }
            TextView more_txt = (TextView) ViewUtils.findView(rootView, R.id.more_txt);
            more_txt.setText(sb);
        }
    }

    /**
     * The bands use strict upper bounds: 49.9 gets the first colour, exactly 50 the second, and
     * 300 or more the last. Negative values fall in the first band.
     */
    public static int getAqiColor(float aqi) {
        if (aqi < 50) {
            return 0xFF8FD100;
        } else if (aqi < 100) {
            return 0xFFFDC543;
        } else if (aqi < 150) {
            return 0xFFFB8045;
        } else if (aqi < 200) {
            return 0xFFE8473F;
        } else if (aqi < 300) {
            return 0xFFD20553;
        }
        return 0xFF792349;
    }

    /**
     * A rounded rectangle with a 2dp corner radius, so density 3.0 gives 6px.
     */
    private Drawable createBackground(int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        drawable.setCornerRadius(density * 2);
        drawable.setColor(colorInt);
        return drawable;
    }

    /**
     * Only state 2 shows the today_more icon and makes it clickable; any other value hides it
     * without resetting clickable. It does nothing without a view.
     */
    public final void setLoadingState(int state) {
        View view = getView();
        if (view == null)
            return;
        ImageView imageView = (ImageView) ViewUtils.findView(view, R.id.today_more);
        if (2 == state) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setClickable(true);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the two known AQI tips to fixed phrases and otherwise echoes the tip. Every result
     * starts with two spaces, and a null tip gives the two spaces followed by "null".
     */
    private static String getAqiTip(String tipAqi) {
        if ("优".equals(tipAqi)) {
            return "  空气清新";
        }
        return "良".equals(tipAqi) ? "  空气良好" : "  " + tipAqi;
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super, while getView() still returns the view that removeCallbacks
        // needs.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (getView() != null)
            getView().removeCallbacks(hideRunnable);
        Mlog.getBus().unregister(this);
        super.onDestroyView();
    }

    @com.squareup.otto.Subscribe
    public void onRefresh(LocationUpdateEvent event) {
        // Latitude is passed first to match loadDayForecast's (lat, lng) parameters. That method
        // then gives ApiUrls.getCurrentWeatherUrl longitude first.
        loadDayForecast(event.getLat(), event.getLng());
    }

    @com.squareup.otto.Subscribe
    public void onGetDayTime(TimeRangeEvent event) {
        int[] timeRange = event.range;
        // The range must hold exactly four values, used below as sunrise hour and minute, then
        // sunset hour and minute. Anything else is ignored.
        if (timeRange == null || timeRange.length != 4) {
            return;
        }
        TextView timeSunriseTv = (TextView) ViewUtils.findView(getView(), R.id.time_sunrise);
        TextView timeSunsetTv = (TextView) ViewUtils.findView(getView(), R.id.time_sunset);

        // For example, {6, 5, 18, 30} gives sunrise 06:05 and sunset 18:30, with three spaces
        // between each label and its time.
        String sunrise = "日出   " + twoDigits(timeRange[0]) + ":" + twoDigits(timeRange[1]);
        String sunset = twoDigits(timeRange[2]) + ":" + twoDigits(timeRange[3]) + "   日落";
        timeSunriseTv.setText(sunrise);
        timeSunsetTv.setText(sunset);
    }

    private static String twoDigits(int value) {
        // Only 0 to 9 are padded; a negative value passes through unpadded, so -1 stays "-1".
        return value < 10 ? "0" + value : String.valueOf(value);
    }


    private void loadDayForecast(double lat, double lng) {
        // Returns when detached, because ImageCache.getInstance needs the activity.
        if (getActivity() == null) {
            return;
        }
        ApiUrls.getInstance();
        String url = ApiUrls.getCurrentWeatherUrl(lng, lat);
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null,
                new FragmentTodayDetailResponse(this, url), new FragmentTodayDetailErrorListener(this));
        ImageCache.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * needHide true fades the main panel out and the info panel in, then posts hideRunnable for
     * 4000 ms; false fades back. The pending runnable and any running animation are cancelled
     * first, so repeated toggles restart the timer instead of stacking posts.
     */
    void switchPanels(boolean needHide) {
        if (getView() == null)
            return;
        View rootView = getView();
        View panel = ViewUtils.findView(rootView, R.id.today_main_panel);
        View infoPanel = ViewUtils.findView(rootView, R.id.today_info_panel);
        rootView.removeCallbacks(hideRunnable);
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (!needHide) {
            crossfadePanels(false);
        } else {
            crossfadePanels(true);
            rootView.postDelayed(hideRunnable, 4000);
        }
    }

    /**
     * Recurses into nested ViewGroups and animates only leaf views; containers keep their own
     * alpha. Each leaf is set to begin at once, before the animator starts, and then fades to end
     * over 600 ms.
     */
    private void collectFadeAnimators(List<com.nineoldandroids.animation.Animator> al, ViewGroup panel, float begin, float end) {
        long DURATION = 600;

        int count = panel.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = panel.getChildAt(i);
            if (view instanceof ViewGroup) {
                collectFadeAnimators(al, (ViewGroup) view, begin, end);
                continue;
            }

            com.nineoldandroids.view.ViewHelper.setAlpha(view, begin);
            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", new float[]{begin, end});
            animator.setDuration(DURATION);
            al.add(animator);
        }
    }

    private void crossfadePanels(boolean needHide) {
        // Cancelling first stops the old animators from racing the new ones on the same views.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        View rootView = getView();
        ViewGroup panel = (ViewGroup) ViewUtils.findView(rootView, R.id.today_main_panel);
        ViewGroup infoPanel = (ViewGroup) ViewUtils.findView(rootView, R.id.today_info_panel);
        float alphaStart = needHide ? 1.0f : 0.0f;
        float alphaEnd = needHide ? 0.0f : 1.0f;
        List<com.nineoldandroids.animation.Animator> al = new ArrayList<>();
        collectFadeAnimators(al, panel, alphaStart, alphaEnd);
        // The info panel runs the reverse range, so hiding takes the main leaves from 1 to 0 and
        // the info leaves from 0 to 1.
        collectFadeAnimators(al, infoPanel, alphaEnd, alphaStart);
        animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(al);

        // Both panels are made visible for the fade itself. TodayDetailAnimationListener receives
        // this fragment and needHide for what happens when the set ends.
        panel.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        animatorSet.addListener(new TodayDetailAnimationListener(this, needHide));
        animatorSet.start();
    }
}
