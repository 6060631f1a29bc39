/*
 * Reuses the 2*4 forecast logic on the 4*4 layout and adds an AQI chart. updateViews first lets
 * the parent set the forecast row and its flags. It then builds a second RemoteViews that sets
 * warning backgrounds and an image produced by drawing a WidgetAqiView off-screen. Each call
 * therefore sends two partial updates to the same widget.
 */
package com.solrerio.uweather.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.solrerio.uweather.R;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.WeekWeatherData;

import java.util.List;

/**
 * 4*4桌面小部件逻辑
 * 
 */
public class Widget44Provider extends Widget24Provider {

	/**
	 * Returning the 4*4 id makes the parent's updateViews take its 4*4 branch and makes both
	 * RemoteViews inflate this layout.
	 */
	@Override
	protected final int getLayoutId() {
		return 2130903109;// 4*4布局
	}

	@Override
	protected final void updateViews(Context context, int appWidgetId, List<WeekWeatherData> data) {
		super.updateViews(context, appWidgetId, data);
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
		// Bitmap size comes from the whole screen's metrics, not from the widget's own size.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// 根据动态数据调整视图
		CurrentWeather currentWeather = getCachedWeather(appWidgetId);
		// Unlike the parent, this runs whenever cached weather exists, without checking wcn. The
		// air-quality text is checked before rain.
		if (currentWeather != null) {
			if (currentWeather.getWarn().contains("空气质量不太好")) {
				views.setInt(2131493219, "setBackgroundResource", R.drawable.bg_aqi_44);
				views.setInt(R.id.stub_flag3, "setBackgroundResource", 0);
				views.setInt(R.id.iv_aqi, "setBackgroundResource", 0);
				views.setInt(R.id.stub_aqi_overlay, "setBackgroundResource", 0);
			} else if (currentWeather.getWarn().contains("雨")) {
				views.setInt(2131493219, "setBackgroundResource", R.drawable.bg_rain44);
				views.setInt(R.id.iv_aqi, "setBackgroundResource", 0);
				views.setInt(R.id.stub_flag3, "setBackgroundResource", 0);
				views.setInt(R.id.stub_aqi_overlay, "setBackgroundResource", 0);
			} else {
				views.setInt(R.id.stub_flag3, "setBackgroundResource", 2130838009);
				views.setInt(2131493219, "setBackgroundResource", 0);
				views.setInt(R.id.iv_aqi, "setBackgroundResource", 2130838009);
				views.setInt(R.id.stub_aqi_overlay, "setBackgroundResource", 2130838009);
			}
		}

		// AQI图
		int bitmapWidth = (int) (dm.widthPixels - 20 * dm.density);
		int bitmapHeight = (int) (dm.heightPixels / 3f);
		WidgetAqiView aqi = new WidgetAqiView(context);
		aqi.setData(data);
		// The view is never attached to a window, so measure and layout must give it its size.
		// Without them getWidth would be 0 and onDraw would return without drawing.
		aqi.measure(View.MeasureSpec.makeMeasureSpec(bitmapWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bitmapHeight, View.MeasureSpec.EXACTLY));
		aqi.layout(0, 0, bitmapWidth, bitmapHeight);
		// A new ARGB_8888 bitmap is made on each call, four bytes per pixel, so 1020x640 is about
		// 2.6 MB carried inside the RemoteViews.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		aqi.draw(canvas);
		views.setImageViewBitmap(R.id.iv_aqi, bitmap);

		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
	}
}
