/*
 * Adds a five-day forecast row to the widget drawn by the parent provider. loadWeather defers to
 * the parent first, and only when it reports the current weather as not loaded does it queue a
 * Volley request for a daily summary built from the widget's stored coordinates. The request's
 * listeners get this provider and the widget id. Forecast lists are read per widget id from the
 * static dataCache. renderWidget runs the parent render and then, if a non-empty list is cached,
 * updateViews sets day names, icons, temperature ranges and warning flags through a partial
 * update.
 */
package com.solrerio.uweather.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.android.volley.toolbox.StringRequest;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.WeekWeatherData;
import com.solrerio.uweather.data.WidgetData;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.TimeUtils;
import com.solrerio.uweather.icon.WeatherIcons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 2*4桌面小部件逻辑
 * 
 */
public class Widget24Provider extends WidgetSimpleOneProvider {

	/**
	 * Forecast lists keyed by widget id. They are read in renderWidget and dropped when the widget
	 * is cleared. Static, like weatherCache, since each broadcast may reach a new provider object.
	 */
	static SparseArray<List<WeekWeatherData>> dataCache = new SparseArray<List<WeekWeatherData>>();

	/**
	 * The returned id is used both to inflate the RemoteViews and as the switch key in
	 * updateViews, so a subclass overriding it also changes which flag branch runs.
	 */
	@Override
	protected int getLayoutId() {
		return 2130903108;// 2*4布局
	}

	@Override
	protected final void onWidgetCleared(int appWidgetId) {
		super.onWidgetCleared(appWidgetId);
		// Dropping the list means a later render for a reused id finds nothing and skips
		// updateViews instead of showing an old forecast.
		dataCache.remove(appWidgetId);
	}

	@Override
	protected final void resetWidget(Context context, int appWidgetId) {
		super.resetWidget(context, appWidgetId);
		// forceLoad is true so the parent reloads even if it holds cached current weather.
		loadWeather(context, true, appWidgetId);
	}

	/**
	 * 在此加载预报信息。
	 */
	@Override
	protected final boolean loadWeather(Context context, boolean forceLoad, int appWidgetId) {
		boolean weatherLoaded = super.loadWeather(context, forceLoad, appWidgetId);// 调用父类方法，判断当前天气是否已经加载完毕。
		// A true result skips the forecast request entirely, so forecasts are only fetched when
		// the current weather is not yet loaded.
		if (weatherLoaded) {// 当前天气已经加载，不需重复加载。
			return true;
		} else {// 当前天气没有加载，加载预估。
			WidgetData widgetData = getWidgetData(context, appWidgetId);
			String url;
			// Any exception, such as a null widgetData or coordinates that Double.valueOf cannot
			// parse, returns false without queuing a request. Longitude is passed before latitude.
			try {
				ApiUrls.getInstance();
				url = ApiUrls.getDailySummaryCoorUrl(Double.valueOf(widgetData.getLng()), Double.valueOf(widgetData.getLat()));
			} catch (Exception e) {
				return false;
			}
			StringRequest weekRequest = new StringRequest(url, new WeekWeatherResponseListener(this, appWidgetId, context), new WeekWeatherErrorListener(this));
			// The request runs asynchronously on the queue held by ImageCache, so the method
			// reports false even after queuing it.
			ImageCache.getInstance(context).getRequestQueue().add(weekRequest);
			return false;
		}
	}

	@Override
	protected final void renderWidget(Context context, int appWidgetId) {
		super.renderWidget(context, appWidgetId);
		List<WeekWeatherData> data = dataCache.get(appWidgetId);
		// A null or empty list leaves only the parent's rendering in place.
		if (data != null && data.size() != 0) {
			updateViews(context, appWidgetId, data);
		}
	}

	protected void updateViews(Context context, int appWidgetId, List<WeekWeatherData> data) {
		// A fresh RemoteViews is built on every call. It is merged into the widget's views, so only
		// what is set on it here changes.
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

		CurrentWeather currentWeather = getCachedWeather(appWidgetId);
		// Flags are only touched when wcn is non-empty. Otherwise, because the update is partial,
		// the flag backgrounds set earlier stay as they were.
		if (currentWeather != null && !TextUtils.isEmpty(currentWeather.getWcn())) {
			switch (getLayoutId()) {
				case 2130903109:// 4*4布局
					// On the 4*4 layout either warning clears both flags. On other layouts the
					// air-quality text is checked before rain, so a warn containing both shows
					// bg_aqi_42.
					if (currentWeather.getWarn().contains("空气质量不太好") || currentWeather.getWarn().contains("雨")) {
						views.setInt(R.id.stub_flag1, "setBackgroundResource", 0);
						views.setInt(R.id.stub_flag2, "setBackgroundResource", 0);
					} else {
						views.setInt(R.id.stub_flag1, "setBackgroundResource", 2130838009);
						views.setInt(R.id.stub_flag2, "setBackgroundResource", 2130838009);
					}
					break;
				default:
					if (currentWeather.getWarn().contains("空气质量不太好")) {
						views.setInt(R.id.stub_flag1, "setBackgroundResource", R.drawable.bg_aqi_42);
						views.setInt(R.id.stub_flag2, "setBackgroundResource", 0);
					} else if (currentWeather.getWarn().contains("雨")) {
						views.setInt(R.id.stub_flag1, "setBackgroundResource", R.drawable.bg_rain42);
						views.setInt(R.id.stub_flag2, "setBackgroundResource", 0);
					} else {
						views.setInt(R.id.stub_flag1, "setBackgroundResource", 0);
						views.setInt(R.id.stub_flag2, "setBackgroundResource", 2130838009);
					}
					break;
			}
		}

		// Parallel arrays indexed by day position. They hold five ids each, which is why the loop
		// stops at five.
		int[] weekTvRes = new int[] { R.id.tv_w1, R.id.tv_w2, R.id.tv_w3, R.id.tv_w4, R.id.tv_w5 };
		int[] iconIvRes = new int[] { R.id.iv_w1, R.id.iv_w2, R.id.iv_w3, R.id.iv_w4, R.id.iv_w5 };
		int[] tmRes = new int[] { R.id.tv_tm1, R.id.tv_tm2, R.id.tv_tm3, R.id.tv_tm4, R.id.tv_tm5 };
		// Indexed by DAY_OF_WEEK - 1, where Calendar.SUNDAY is 1, so Sunday maps to 周日 and
		// Calendar.MONDAY (2) maps to 周一.
		String[] weeks = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 5; i++) {
			if (i >= data.size()) {
				break;
			}
			WeekWeatherData wd = data.get(i);
			try {
				// If the time does not parse, that day's label keeps its previous text while its
				// icon and temperatures are still set.
				c.setTime(sdf.parse(wd.getTime()));
				views.setTextViewText(weekTvRes[i], weeks[c.get(Calendar.DAY_OF_WEEK) - 1]);
			} catch (ParseException e) {
			}
			String wcode = TimeUtils.isNightTime(context) ? wd.getWcode_pm() : wd.getWcode_am();
			int resId = WeatherIcons.getWeatherIconId(context, wcode, "w");
			views.setImageViewResource(iconIvRes[i], resId);
			// The casts drop the fractions, for example tmin 12.7 and tmax 21.3 give "12/21°".
			views.setTextViewText(tmRes[i], (int) wd.getTmin() + "/" + (int) wd.getTmax() + "°");
		}
		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
	}
}
