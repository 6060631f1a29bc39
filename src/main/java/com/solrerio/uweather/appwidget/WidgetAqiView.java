/*
 * Draws a white line chart of aqi for up to five forecast days. setData clones the first five
 * entries, rewrites each time from yyyyMMdd to M月dd日 and invalidates. onDraw scales the values
 * between their minimum and maximum and draws five reference lines. For each day it draws a point
 * with its value, plus a date label in that day's column of the bottom band. It then draws the
 * title and the joined line. Besides the plain constructor, the view has the two AttributeSet
 * constructors used for layout inflation.
 */
package com.solrerio.uweather.appwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solrerio.uweather.data.WeekWeatherData;
import com.solrerio.uweather.icon.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 4*4桌面小部件AQI图控件, 以折线图显示最多五天的AQI。
 */
public class WidgetAqiView extends View {
	/**
	 * Height of the band above the chart that holds the title. The first reference line is drawn
	 * at this y.
	 */
	private float topSpace;
	/**
	 * Inset of the reference lines and of the title's left edge. Day columns ignore it and span
	 * the full width.
	 */
	private float sidePadding;
	/**
	 * Height of the band below the bottom reference line that holds the date labels.
	 */
	private float bottomSpace;
	private Paint paint;
	private List<WeekWeatherData> data;
	private Path linePath;
	/** 折线图顶点拐点 尺寸 */
	private float pointRadius;
	private float labelTextSize;
	private float titleTextSize;
	/**
	 * Reused for every label rectangle in onDraw.
	 */
	private Rect textBounds;

	/**
	 * All three constructors repeat the same setup, so any change to it must be made in each.
	 */
	public WidgetAqiView(Context context) {
		super(context);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		data = new ArrayList<WeekWeatherData>(5);
		linePath = new Path();
		textBounds = new Rect();

		init(context);
	}

	public WidgetAqiView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		data = new ArrayList<WeekWeatherData>(5);
		linePath = new Path();
		textBounds = new Rect();

		init(context);
	}

	public WidgetAqiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		data = new ArrayList<WeekWeatherData>(5);
		linePath = new Path();
		textBounds = new Rect();

		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are dp scaled by density, for example at density 2 bottomSpace is 82 px and
		// topSpace 75 px.
		bottomSpace = 41f * density;
		topSpace = 37.5f * density;
		sidePadding = 13.75f * density;
		pointRadius = 3f * density;
		labelTextSize = AppUtils.dpToPx(getContext(), 12f);
		titleTextSize = 16f * density;
	}

	/**
	 * 设置 图表显示的数据
	 */
	public final void setData(List<WeekWeatherData> data) {
		// Clearing first means a null list leaves the chart empty.
		this.data.clear();
		if (data != null) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			SimpleDateFormat sdf2 = new SimpleDateFormat("M月dd日", Locale.CHINA);
			for (int i = 0; i < 5; i++) {
				if (i >= data.size()) {
					break;
				}
				WeekWeatherData d = data.get(i).clone();
				String time = d.getTime();
				try {
					d.setTime(sdf2.format(sdf1.parse(time)));
				} catch (ParseException e) {
					// On a parse failure the clone keeps its original time string and is still
					// added.
					Log.e("---", "format time failed", e);
				}
				this.data.add(d);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (getWidth() == 0 || getHeight() == 0 || data.size() == 0) {
			return;
		}

		// 计算极差
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < data.size(); i++) {
			WeekWeatherData d = data.get(i);
			min = d.getAqi() < min ? d.getAqi() : min;
			max = d.getAqi() > max ? d.getAqi() : max;
		}
		float pxVerticalInterval;
		// When all values are equal, (value - min) is 0 for every point, so this interval only
		// avoids dividing by zero. Every point then sits at height - bottomSpace - labelTextSize.
		if (max == min) {
			pxVerticalInterval = (getHeight() - topSpace - bottomSpace) / 2;
		} else {
			// Three label heights are held back so the highest point's label fits under topSpace.
			// For example, with height 600, topSpace 75, bottomSpace 82, labelTextSize 24 and aqi
			// 50 to 150, the scale is 371 / 100 = 3.71 px per unit. The top point lands at y 123,
			// which is topSpace + 2 label heights, and its label sits at 99.
			pxVerticalInterval = (getHeight() - topSpace - bottomSpace - 3 * labelTextSize) / (max - min);
		}

		// 画顶部、底部的参考线，以及三条中间线
		paint.setAlpha(75);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		// With the numbers above, parts is 443 / 4 = 110.75, giving lines from y 75 down to the
		// bottom line at 518, which is height - bottomSpace.
		float parts = (getHeight() - topSpace - bottomSpace) / 4;
		for (int i = 0; i < 5; i++) {
			float refY = topSpace + parts * i;
			if (i == 4) {// 底部参考线不透明
				paint.setAlpha(0xff);
			}
			canvas.drawLine(sidePadding, refY, getWidth() - sidePadding, refY, paint);
		}

		if (data.size() == 0) {
			return;
		}

		// Each day gets an equal column of the full width with its point at the column centre, for
		// example width 1000 and five days give centres at 100, 300, 500, 700 and 900.
		float pxHorizontalInterval = getWidth() / data.size();
		linePath.reset();

		// 画折线, 并标注每个点的数值和日期
		paint.setStyle(Style.FILL);
		paint.setAlpha(0xff);
		paint.setTextSize(labelTextSize);
		paint.setTextAlign(Align.CENTER);

		for (int i = 0; i < data.size(); i++) {
			WeekWeatherData day = data.get(i);

			float cpx = i * pxHorizontalInterval + pxHorizontalInterval / 2;
			float cpy = valueToY(day.getAqi(), min, pxVerticalInterval);

			canvas.drawCircle(cpx, cpy, pointRadius, paint);
			// The value is shown truncated to an integer, one label size above its point.
			canvas.drawText(String.valueOf((int) day.getAqi()), cpx, cpy - labelTextSize, paint);

			// 画日期
			textBounds.set((int) (i * pxHorizontalInterval), getHeight() - (int) bottomSpace, (int) ((i + 1) * pxHorizontalInterval), getHeight());
			drawTextInRect(day.getTime(), canvas, textBounds, paint, Align.CENTER);

			if (i == 0) {
				// The path is built alongside the points and drawn only at the end, with a thicker
				// stroke over them.
				linePath.moveTo(cpx, cpy);
			} else {
				linePath.lineTo(cpx, cpy);
			}
		}

		// 画标题
		paint.setTextSize(titleTextSize);
		textBounds.set((int) sidePadding, 0, getWidth(), (int) topSpace);
		drawTextInRect("空气质量", canvas, textBounds, paint, Align.LEFT);
		// 画折线
		paint.setStrokeWidth(3);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(linePath, paint);
	}

	/**
	 * 计算数值到像素点的转换, 不会超出上下边界
	 */
	private float valueToY(float value, float min, float pxVerticalInterval) {
		// min maps to one label height above the bottom reference line, and larger values move up
		// from there.
		return getHeight() - bottomSpace - labelTextSize - (value - min) * pxVerticalInterval;
	}

	private static void drawTextInRect(String text, Canvas canvas, Rect rect, Paint paint, Align align) {
		if(TextUtils.isEmpty(text)){
			return;
		}
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// The alignment stays set on the shared paint after this call returns.
		paint.setTextAlign(align);
		float startX;
		if (align == Align.CENTER) {
			startX = rect.centerX();
		} else if (align == Align.LEFT) {
			startX = rect.left;
		} else {
			startX = rect.right;
		}
		// Centres the font's box vertically. For example, a rect 82 high with font top -30 and
		// bottom 8 gives (82 - 38) / 2 + 30 = 52 px from rect.top to the baseline.
		float startY = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
		canvas.save();
		// Text wider than the rect is cut at its edges. save and restore keep the clip from
		// affecting later drawing.
		canvas.clipRect(rect);
		canvas.drawText(text, startX, startY, paint);
		canvas.restore();
	}
}
