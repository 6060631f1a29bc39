/*
 * Draws a home-screen weather widget for each widget id and keeps it current. onUpdate and date or
 * time changes schedule a broadcast at each whole minute, and every tick re-renders from the
 * static weatherCache and calls loadWeather. loadWeather sends a Volley request only when cached
 * weather is missing, two hours old or a refresh is forced, and CurrentWeatherResponseListener
 * fills the cache and calls renderWidget again. Tapping the city opens an in-widget list of up to
 * three places; choosing one saves it through WidgetLocationDao and resets the widget. Subclasses
 * change the layout through getLayoutId.
 */
package com.solrerio.uweather.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.ixbevo.db.BannerDao;
import com.ixbevo.db.WidgetLocationDao;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.data.WidgetData;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WidgetSimpleOneProvider extends AppWidgetProvider {
	/**
	 * Keyed by widget id and static, so entries outlive the provider instance that made the
	 * request; CurrentWeatherResponseListener writes it, and resetWidget and the delete action
	 * remove entries.
	 */
	final static HashMap<Integer, CurrentWeather> weatherCache;
	/**
	 * Milliseconds of the last successful parse per widget, written by
	 * CurrentWeatherResponseListener right after the matching weatherCache entry.
	 */
	final static HashMap<Integer, Long> weatherFetchTimes;
	/**
	 * Maps a whole warning text, after trimming, to a color resource for the air-quality line; any
	 * other text gets the default color.
	 */
	private static final HashMap<String, Integer> warnColorMap;
	/**
	 * Set on every successful parse, whichever widget it was for.
	 */
	static long lastUpdateTime;
	private ImageCache requestManager;
	private GLOBAL_DATA globalData;
	private BannerDao poiStore;
	private WidgetLocationDao widgetDataStore;
	/**
	 * Formats dates as month, day and weekday name using the default locale.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("MM月dd日 EE");
	private final SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
	/**
	 * Built once per instance by getTempView and reused for each temperature bitmap.
	 */
	private TextView tempView;
	/**
	 * Posts work to the main thread; showLoadingIcon uses it to restore the refresh icon.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * renderWidget chooses its background rules by comparing this value with the layout ids.
	 */
	protected int getLayoutId() {
		return R.layout.appwidget_layout;
	}

	static {
		weatherCache = new HashMap<Integer, CurrentWeather>();
		weatherFetchTimes = new HashMap<Integer, Long>();

		warnColorMap = new HashMap<String, Integer>();
		warnColorMap.put("有点冷,记得添衣", R.color.tip_cold_color);
		warnColorMap.put("有点热,不要烦躁", R.color.tip_command_light_color);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int widgetId : appWidgetIds) {
			Intent intent = new Intent("com.solrerio.uweatherist.ACTION_TIME_TICK");
			intent.putExtra("WIDGET_ID_STR",
					widgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent.setClass(context, getClass());
			PendingIntent sender = PendingIntent.getBroadcast(context, widgetId,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);

			// The per-minute alarm from onUpdate carries a data uri, so it has to be cancelled with one too
			intent.setData(Uri.parse("widgetid://" + widgetId));
			am.cancel(PendingIntent.getBroadcast(context, widgetId,
					intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// The app's own extra wins, and the standard widget extra is the fallback; 0 means neither
		// was present and the broadcast is dropped.
		int widgetId = intent.getIntExtra(
				"WIDGET_ID_STR", 0);
		int externalWidgetId = intent.getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		if (widgetId == 0) {
			widgetId = externalWidgetId;
		}
		if (widgetId == 0) {
			return;
		}

		if ("com.solrerio.uweatherist.ACTION_TIME_TICK".equals(intent.getAction())) {
			// Redraws the clock and reloads the weather only if the cache has gone stale.
			updateWidget(context, widgetId);
		} else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())
				|| Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
			updateWidget(context, widgetId);

			long now = System.currentTimeMillis();
			final Intent intent2 = new Intent("com.solrerio.uweatherist.ACTION_TIME_TICK");
			intent2.putExtra("WIDGET_ID_STR",
					widgetId);
			intent2.setClass(context, getClass());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId,
					intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			// Aligns the first alarm to the next whole minute: for now = 125,000 ms, now % 60,000
			// = 5,000, so start = 125,000 + 60,000 − 5,000 = 180,000.
			long start = now + 60 * 1000 - now % (60 * 1000);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// RTC does not wake the device, so ticks missed while it sleeps are delivered when it
			// wakes.
			alarmManager.setRepeating(AlarmManager.RTC, start, 60 * 1000, pendingIntent);
		} else if ("com.solrerio.uweatherist.ACTION_REFRESH".equals(intent.getAction())) {
			// force = true skips the two-hour freshness check.
			loadWeather(context, true, widgetId);
		} else if ("com.solrerio.uweatherist.ACTION_LOCATION_CHAGE".equals(intent.getAction())) {
			// Position 0, the default when the extra is absent, opens the picker; 1 to 3 choose
			// entries of getPoiList using 1-based indexes. Any other value does nothing.
			int pos = intent.getIntExtra("WIDGET_LOCATION_POS", 0);
			String addr = intent.getStringExtra("WIDGET_ID_SELECTION_NAME");
			intent.getSerializableExtra("WIDGET_DATA");
			intent.removeExtra("WIDGET_DATA");
			intent.removeExtra("WIDGET_LOCATION_POS");
			switch (pos) {
				case 1:
				case 2:
				case 3:
					ArrayList<PoiInfo> poiInfoList = getPoiList(context);
					if (poiInfoList.size() >= pos) {
						// A place removed since the picker was built leaves the list shorter; its
						// entry then only resets the widget.
						PoiInfo data = poiInfoList.get(pos - 1);
						// Copies the chosen place into a WidgetData for this widget and either
						// updates the stored row or inserts a new one.
						WidgetData wd = new WidgetData();
						wd.setCity(data.getCity());
						wd.setAddress(data.getAddress());
						wd.setLat(data.getLat());
						wd.setLng(data.getLng());
						wd.setComment(data.getComment());
						wd.setWidgetId(widgetId);
						wd.setName(data.getName());
						WidgetLocationDao dao = WidgetLocationDao.getInstance(context);
						if (dao.existsByWidgetId(widgetId)) {
							dao.updateByWidgetId(wd, widgetId);
						} else {
							dao.insert(wd);
						}
						// resetWidget drops the cached weather and forces a request, so the new
						// place is fetched at once.
						resetWidget(context, widgetId);
					} else {
						resetWidget(context, widgetId);
					}
					break;
				case 0:
					// addr is the widget's current address, which updateLocationViews uses to
					// highlight that entry.
					updateLocationViews(context, widgetId, addr);
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
			// On removal the stored place and cached weather are dropped and the subclass hook
			// runs.
			if (WidgetLocationDao.getInstance(context).existsByWidgetId(widgetId)) {
				WidgetLocationDao.getInstance(context).deleteByWidgetId(String.valueOf(widgetId));
			}
			weatherCache.remove(widgetId);
			onWidgetCleared(widgetId);
		} else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
		}
	}

	/**
	 * Hook for subclasses to clear their own per-widget state; empty here.
	 */
	protected void onWidgetCleared(int widgetId) {

	}

	/**
	 * Leaves the picker by hiding iv_right and showing rl_weather. It makes a tap on the time send
	 * a refresh. It replaces all views, then forces a weather request.
	 */
	protected void resetWidget(Context context, int widgetId) {
		weatherCache.remove(widgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
		views.setViewVisibility(R.id.iv_right, View.GONE);
		views.setViewVisibility(R.id.rl_weather, View.VISIBLE);
		views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_41_default);

		Intent intent = new Intent("com.solrerio.uweatherist.ACTION_REFRESH");
		intent.putExtra("WIDGET_ID_STR", widgetId);
		intent.setClass(context, getClass());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.tv_time, pendingIntent);

		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		gm.updateAppWidget(widgetId, views);

		loadWeather(context, true, widgetId);
	}

	/**
	 * Index 0 is always the located place from GLOBAL_DATA when it is available, followed by every
	 * saved place from BannerDao. Picker position 1 therefore means the located place.
	 */
	private ArrayList<PoiInfo> getPoiList(Context context) {
		if (poiStore == null) {
			poiStore = BannerDao.getInstance(context);
		}
		ArrayList<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
		if (globalData == null) {
			globalData = GLOBAL_DATA.getInstance(context);
		}
		if (globalData != null) {
			PoiInfo weatherPoiInfo = new PoiInfo();
			weatherPoiInfo.setAddress(globalData.getLocatedAddr());
			weatherPoiInfo.setCity(globalData.getLocatedCity());
			weatherPoiInfo.setName(globalData.getLocatedCity());
			weatherPoiInfo.setLat(globalData.getLat() + "");
			weatherPoiInfo.setLng(globalData.getLng() + "");
			poiInfoList.add(weatherPoiInfo);
		}
		poiInfoList.addAll(poiStore.getAll());
		return poiInfoList;
	}

	/**
	 * Turns the widget into a place picker: tv_search, tv_loc1 and tv_loc2 show the first three
	 * entries of getPoiList. Each sends ACTION_LOCATION_CHAGE with positions 1, 2 and 3, and the
	 * entry whose address equals selection is highlighted. When the list is empty, nothing is
	 * drawn.
	 */
	private void updateLocationViews(Context context, int widgetId, String selection) {
		ArrayList<PoiInfo> poiInfoList = getPoiList(context);
		if (poiInfoList.size() > 0) {
			RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
			views.setViewVisibility(R.id.iv_right, View.VISIBLE);
			views.setViewVisibility(R.id.rl_weather, View.GONE);

			PoiInfo loc = poiInfoList.get(0);
			PoiInfo loc1 = poiInfoList.size() > 1 ? poiInfoList.get(1) : null;
			PoiInfo loc2 = poiInfoList.size() > 2 ? poiInfoList.get(2) : null;
			views.setTextViewText(R.id.tv_search, loc.getCity());

			Intent intent2 = new Intent("com.solrerio.uweatherist.ACTION_LOCATION_CHAGE");
			intent2.putExtra("WIDGET_LOCATION_POS", 1);
			intent2.putExtra("WIDGET_ID_STR", widgetId);
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent2.setClass(context, getClass());
			intent2.setData(Uri.parse("widgetid://" + widgetId));
			WidgetData data = new WidgetData();
			data.setLat(loc.getLat() + "");
			data.setLng(loc.getLng() + "");
			data.setCity(loc.getCity());
			data.setComment(loc.getComment());
			data.setAddress(loc.getAddress());
			data.setWidgetId(widgetId);
			intent2.putExtra("WIDGET_DATA", data);
			intent2.putExtra("WIDGET_ID_SELECTION_NAME", loc.getAddress());
			// Overwrites the plain city name set above with the two-size label.
			views.setTextViewText(R.id.tv_search, buildLocationLabel(loc));
			// Request codes widgetId, 999 + widgetId and 1000 + widgetId keep the three click
			// intents distinct, and the data uri keeps them apart from other widgets' (whose codes
			// overlap for nearby ids); with FLAG_UPDATE_CURRENT a shared one would overwrite the
			// extras of the others.
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, widgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tv_search, pendingIntent2);

			Intent intent3 = new Intent("com.solrerio.uweatherist.ACTION_LOCATION_CHAGE");
			intent3.putExtra("WIDGET_LOCATION_POS", 2);
			intent3.putExtra("WIDGET_ID_STR", widgetId);
			intent3.setClass(context, getClass());
			intent3.setData(Uri.parse("widgetid://" + widgetId));
			// With fewer than two places, tv_loc1 keeps its layout text and gets no click action;
			// the same holds for tv_loc2 with fewer than three.
			if (loc1 != null) {
				intent3.putExtra("WIDGET_ID_SELECTION_NAME", loc1.getAddress());
				views.setTextViewText(R.id.tv_loc1, buildLocationLabel(loc1));
				WidgetData data1 = new WidgetData();
				data1.setLat(loc1.getLat() + "");
				data1.setLng(loc1.getLng() + "");
				data1.setCity(loc1.getCity());
				data1.setComment(loc1.getComment());
				data1.setAddress(loc1.getAddress());
				data1.setWidgetId(widgetId);
				intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				intent3.putExtra("WIDGET_DATA", data1);
				views.setOnClickPendingIntent(R.id.tv_loc1, PendingIntent.getBroadcast(context, 999 + widgetId,
						intent3, PendingIntent.FLAG_UPDATE_CURRENT));
			}

			if (loc2 != null) {
				Intent intent4 = new Intent("com.solrerio.uweatherist.ACTION_LOCATION_CHAGE");
				intent4.putExtra("WIDGET_LOCATION_POS", 3);
				intent4.putExtra("WIDGET_ID_STR", widgetId);
				intent4.setClass(context, getClass());
				intent4.setData(Uri.parse("widgetid://" + widgetId));
				intent4.putExtra("WIDGET_ID_SELECTION_NAME", loc2.getAddress());
				views.setTextViewText(R.id.tv_loc2, buildLocationLabel(loc2));
				data.setLat(loc2.getLat() + "");
				data.setLng(loc2.getLng() + "");
				data.setCity(loc2.getCity());
				data.setComment(loc2.getComment());
				data.setAddress(loc2.getAddress());
				data.setWidgetId(widgetId);
				intent4.putExtra("WIDGET_DATA", data);
				intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				views.setOnClickPendingIntent(R.id.tv_loc2, PendingIntent.getBroadcast(context, 1000 + widgetId,
						intent4, PendingIntent.FLAG_UPDATE_CURRENT));
			}

			// An empty selection only restyles tv_search. A match gives the selected style to that
			// entry and notifyRed to the other two. An address matching none of the three changes
			// no backgrounds.
			if (TextUtils.isEmpty(selection)) {
				views.setInt(R.id.tv_search, "setBackgroundColor", context.getResources().getColor(R.color.menu_cartoon_floating));
			} else {
				if (loc.getAddress().equals(selection)) {
					views.setInt(R.id.tv_search, "setBackgroundResource", R.drawable.drawable_current_list);
					views.setInt(R.id.tv_loc1, "setBackgroundColor", context.getResources().getColor(R.color.notifyRed));
					views.setInt(R.id.tv_loc2, "setBackgroundColor", context.getResources().getColor(R.color.notifyRed));
				} else if (loc1 != null && loc1.getAddress().equals(selection)) {
					views.setInt(R.id.tv_loc1, "setBackgroundColor", context.getResources().getColor(R.color.menu_cartoon_floating));
					views.setInt(R.id.tv_loc2, "setBackgroundColor", context.getResources().getColor(R.color.notifyRed));
					views.setInt(R.id.tv_search, "setBackgroundColor", context.getResources().getColor(R.color.notifyRed));
				} else if (loc2 != null && loc2.getAddress().equals(selection)) {
					views.setInt(R.id.tv_search, "setBackgroundColor", context.getResources().getColor(R.color.notifyRed));
					views.setInt(R.id.tv_loc1, "setBackgroundColor", context.getResources().getColor(R.color.notifyRed));
					views.setInt(R.id.tv_loc2, "setBackgroundColor", context.getResources().getColor(R.color.menu_cartoon_floating));
				}
			}
			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			gm.updateAppWidget(widgetId, views);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	                           int[] appWidgetIds) {
		// For each widget, draws it and schedules a minute broadcast. The data uri makes each
		// widget's PendingIntent distinct. Reusing one with FLAG_UPDATE_CURRENT makes setRepeating
		// replace an earlier alarm rather than add a second.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int widgetId : appWidgetIds) {
			updateWidget(context, widgetId);

			// Set timer to update widget every minute
			final Intent intent = new Intent("com.solrerio.uweatherist.ACTION_TIME_TICK");
			intent.setClass(context, getClass());
			intent.putExtra("WIDGET_ID_STR", widgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent.setData(Uri.parse("widgetid://" + widgetId));

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			long now = System.currentTimeMillis();
			// Same whole-minute alignment as in onReceive: 125,000 ms gives a first tick at
			// 180,000 ms.
			long start = now + 60 * 1000 - now % (60 * 1000);

			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC, start, 60 * 1000, pendingIntent);
		}
	}

	/**
	 * Draws the cached state at once so the clock is current, then lets loadWeather decide whether
	 * to fetch.
	 */
	void updateWidget(Context context, int widgetId) {
		if (globalData == null) {
			globalData = GLOBAL_DATA.getInstance(context);
		}
		if (requestManager == null) {
			requestManager = ImageCache.getInstance(context);
		}
		renderWidget(context, widgetId);
		loadWeather(context, false, widgetId);
	}

	/**
	 * Returns true only when a cached weather exists, is younger than 2 hours and force is false;
	 * no request is sent then. With a fetch 90 minutes ago, 5,400,000 ms is below 7,200,000 ms, so
	 * the result is true. Otherwise it returns false at once, and the result arrives later through
	 * CurrentWeatherResponseListener.
	 */
	protected boolean loadWeather(Context context, boolean force, int widgetId) {

		boolean loaded = false;
		CurrentWeather weather = weatherCache.get(widgetId);
		// The fetch time is read only when a cached weather exists, since the listener writes both
		// maps together.
		long lastFetchTime = weather == null ? 0 : weatherFetchTimes.get(widgetId);

		if (weather == null || System.currentTimeMillis() - lastFetchTime >= 1000 * 3600 * 2 || force) {
			// Shown before the request, and it reverts by itself after three seconds.
			showLoadingIcon(context, widgetId, true);
			if (globalData == null) {
				globalData = GLOBAL_DATA.getInstance(context);
			}
			if (requestManager == null) {
				requestManager = ImageCache.getInstance(context);
			}

			// Uses the widget's saved place, or the located position when none is saved.
			final WidgetData data = getWidgetData(context, widgetId);

			ApiUrls.getInstance();
			String url = ApiUrls.getCurrentWeatherUrl(data.getLng(), data.getLat());
			url += "?s=1";

			// A null body makes this a GET. On success the listener fills the cache and redraws
			// the widget; failures go to WidgetErrorListener.
			JsonObjectRequest request = new JsonObjectRequest(url, null,
					new CurrentWeatherResponseListener(this, widgetId, context),
					new WidgetErrorListener(this));
			requestManager.getRequestQueue().add(request);
		} else {
			loaded = true;
		}
		return loaded;
	}

	/**
	 * A partial update swaps only the refresh icon. The icon is shown, and a call with show =
	 * false is queued 3,000 ms later whether or not the request has finished. That call draws the
	 * refresh icon and queues nothing more.
	 */
	private void showLoadingIcon(final Context context, final int widgetId, boolean show) {
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
		int drawableId = show ? R.drawable.widget_ic_loading : R.drawable.widget_ic_refresh;
		views.setImageViewResource(R.id.iv_reflash, drawableId);

		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		gm.partiallyUpdateAppWidget(widgetId, views);
		if(show) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showLoadingIcon(context, widgetId, false);
				}
			}, 3000);
		}
	}


	/**
	 * A saved row is returned as stored. The fallback carries only the located lat, lng and city,
	 * with no widget id or address.
	 */
	protected final WidgetData getWidgetData(Context context, int widgetId) {
		if (widgetDataStore == null) {
			widgetDataStore = WidgetLocationDao.getInstance(context);
		}
		if (widgetDataStore.existsByWidgetId(widgetId)) {
			return widgetDataStore.getByWidgetId(widgetId);
		} else {
			if (globalData == null) {
				globalData = GLOBAL_DATA.getInstance(context);
			}
			WidgetData data = new WidgetData();
			data.setLat(globalData.getLat() + "");
			data.setLng(globalData.getLng() + "");
			data.setCity(globalData.getLocatedCity());
			return data;
		}
	}

	/**
	 * With no cached weather it pushes a minimal view: the default background and a tap target
	 * that sends a forced refresh. Otherwise it builds the full view from the cached
	 * CurrentWeather and replaces the widget's views.
	 */
	protected void renderWidget(Context context, int widgetId) {
		CurrentWeather weatherData = weatherCache.get(widgetId);
		if (weatherData == null) {
			RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
			views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_41_default);
			Intent intent = new Intent("com.solrerio.uweatherist.ACTION_REFRESH");
			intent.setClass(context, getClass());
			intent.putExtra("WIDGET_ID_STR", widgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(2131493230, pendingIntent);

			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			gm.updateAppWidget(widgetId, views);
		} else {
			final CurrentWeather weather = weatherData;
			RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

			String temp = weather.getTemp();
			// Keeps the text before the first ".", e.g. "23.6" becomes "23"; a temperature without
			// a dot, e.g. "23", is kept whole.
			Bitmap tempBitmap = renderTemperatureBitmap(context,
					temp.indexOf(".") < 0 ? temp : temp.substring(0, temp.indexOf(".")));
			// An empty temperature makes renderTemperatureBitmap return null.
			views.setImageViewBitmap(R.id.tv_currentTemp, tempBitmap);

			// Pads the line with full-width spaces to 12 characters: "AQI 45 · " plus a
			// one-character tip is 10 characters, so two are appended. Longer text is left as is.
			StringBuilder airQB = new StringBuilder();
			airQB.append("AQI ").append(weather.getAqi()).append(" · ")
				.append(weather.getTip_aqi());
			if (airQB.length() < 12) {
				for (int i = airQB.length(); i < 12; i++) {
					airQB.append("　");
				}
			}

			// Without a weather description, every layout gets the default background. Otherwise
			// layout2 uses the default unless the warning contains either text below, and then
			// clears the background. layout41 leaves the background alone. Any other layout checks
			// "空气质量不太好" first, then "雨", and picks bg_aqi_41, bg_rain41 or the default.
			if (TextUtils.isEmpty(weather.getWcn())) {
				views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_41_default);
			} else {
				switch (getLayoutId()) {
					case R.layout.appwidget_layout2:
						if (!weather.getWarn().contains("空气质量不太好") &&
								!weather.getWarn().contains("雨")) {
							views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_41_default);
						} else {
							views.setInt(2131493228, "setBackgroundResource", 0);
						}
						break;
					case R.layout.appwidget_layout41:
						break;
					case R.layout.appwidget_layout: default:
						if (weather.getWarn().contains("空气质量不太好")) {
							views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_aqi_41);
						} else if (weather.getWarn().contains("雨")) {
							views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_rain41);
						} else {
							views.setInt(2131493228, "setBackgroundResource", R.drawable.bg_41_default);
						}
						break;
				}
			}

			// Without a warning the padded AQI line, humidity and wind are shown. With one, the
			// warning text replaces the AQI line, its color comes from warnColorMap and humidity
			// and wind are hidden.
			if (TextUtils.isEmpty(weather.getWarn())) {
				views.setTextViewText(R.id.tv_air_quality, airQB.toString());
				views.setViewVisibility(R.id.tv_hum, View.VISIBLE);
				views.setViewVisibility(R.id.tv_wind, View.VISIBLE);
				views.setTextViewText(R.id.tv_hum, weather.getHum());
				views.setTextViewText(R.id.tv_wind, weather.getWind());
				// reset air quality text color
				views.setTextColor(R.id.tv_air_quality, context.getResources().getColor(R.color.menu_cartoon_showtitle));
			} else {
				if (warnColorMap.get(weather.getWarn().trim()) == null) {
					// reset air quality text color
					views.setTextColor(R.id.tv_air_quality, context.getResources().getColor(R.color.menu_cartoon_showtitle));
				} else {
					views.setTextColor(R.id.tv_air_quality, context.getResources().getColor(warnColorMap.get(weather.getWarn().trim())));
				}
				views.setTextViewText(R.id.tv_air_quality, weather.getWarn());
				views.setViewVisibility(R.id.tv_hum, View.GONE);
				views.setViewVisibility(R.id.tv_wind, View.GONE);
				views.setTextViewText(R.id.tv_hum, weather.getHum());
				views.setTextViewText(R.id.tv_wind, weather.getWind());
			}

			// Time and date come from the clock at render time, so each minute tick refreshes them
			// even when no weather is fetched.
			Date date = new Date(System.currentTimeMillis());
			String time = tf.format(date);
			String d = df.format(date);
			views.setTextViewText(R.id.tv_time, time);
			views.setTextViewText(R.id.tv_date, d);

			Intent intent = new Intent("com.solrerio.uweatherist.ACTION_REFRESH");
			intent.setClass(context, getClass());
			intent.putExtra("WIDGET_ID_STR", widgetId);
			// Request code 999 + widgetId keeps this refresh PendingIntent apart from others this
			// class makes for the same widget.
			views.setOnClickPendingIntent(2131493230, PendingIntent.getBroadcast(
					context, 999 + widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

			// The city tap sends ACTION_LOCATION_CHAGE with no position, so onReceive reads
			// position 0 and opens the picker. The current address goes with it for highlighting.
			WidgetData widgetData = WidgetLocationDao.getInstance(context).getByWidgetId(widgetId);
			Intent intent2 = new Intent("com.solrerio.uweatherist.ACTION_LOCATION_CHAGE");
			intent2.putExtra("WIDGET_ID_STR", widgetId);
			if (widgetData != null) {
				intent2.putExtra("WIDGET_ID_SELECTION_NAME", widgetData.getAddress());
			}
			intent2.setClass(context, getClass());
			intent2.setData(Uri.parse("widgetid://" + widgetId));
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 1001 + widgetId,
					intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			// Prefers the saved city and falls back to the located city. Names longer than 4
			// characters are cut: "Shenzhen" becomes "Shen...".
			String cityName = widgetData != null && !TextUtils.isEmpty(widgetData.getCity()) ?
					widgetData.getCity() : globalData.getLocatedCity();
			if (!TextUtils.isEmpty(cityName) && cityName.length() > 4) {
				cityName = cityName.substring(0, 4) + "...";
			}
			views.setTextViewText(R.id.tv_currentCity, cityName);
			views.setOnClickPendingIntent(R.id.tv_currentCity, pendingIntent2);

			views.setImageViewResource(R.id.iv_weather_icon,
					WeatherIcons.getWeatherIconId(
							context, weather.getWcode(), ""));

			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			gm.updateAppWidget(widgetId, views);
		}
	}

	/**
	 * Created lazily once per provider instance with 60dp text in the showtitle color.
	 */
	private TextView getTempView(Context context) {
		if (tempView == null) {
			tempView = new TextView(context);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			tempView.setLayoutParams(lp);

			tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
			tempView.setTextColor(context.getResources().getColor(R.color.menu_cartoon_showtitle));
		}
		return tempView;
	}

	/**
	 * Measures the text without constraints, lays it out at that size and draws it into an
	 * ARGB_8888 bitmap of exactly that size. "23" is drawn as "23°", and empty or null input gives
	 * null.
	 */
	private Bitmap renderTemperatureBitmap(Context context, String temperature) {
		if (TextUtils.isEmpty(temperature)) {
			return null;
		}

		TextView tempView = getTempView(context);
		tempView.setText(temperature + "°");

		tempView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tempView.layout(0, 0, tempView.getMeasuredWidth(), tempView.getMeasuredHeight());

		Bitmap tempBitmap = Bitmap.createBitmap(tempView.getMeasuredWidth(),
				tempView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(tempBitmap);
		tempView.draw(c);
		return tempBitmap;
	}

	/**
	 * Builds the picker label: city, plus " (comment) " when a comment exists, at 12dp, then the
	 * address at 10dp. City "X", comment "Home" and address "Y" give "X (Home) Y", with the first
	 * 9 characters at 12dp. A null address appears as "null".
	 */
	private static CharSequence buildLocationLabel(PoiInfo loc) {
		String name = loc.getCity();
		String mainText;
		if (!TextUtils.isEmpty(loc.getComment())) {
			mainText = name + " (" + loc.getComment() + ") ";
		} else {
			name += " ";
			mainText = name;
		}
		String address = loc.getAddress();
		SpannableString sps = new SpannableString(mainText + address);
		AbsoluteSizeSpan mainTextSpan =
				new AbsoluteSizeSpan(12, true);
		sps.setSpan(mainTextSpan, 0, mainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		AbsoluteSizeSpan secondaryTextSpan =
				new AbsoluteSizeSpan(10, true);
		sps.setSpan(secondaryTextSpan, mainText.length(), sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sps;
	}

	/**
	 * Returns null when no weather has been cached for that widget.
	 */
	public static CurrentWeather getCachedWeather(int widgetId) {
		return weatherCache.get(widgetId);
	}
}
