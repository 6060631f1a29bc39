/*
 * Checks chart views by driving them as a user or the app would. HourStatusView gets a week of
 * hourly data and is moved with setHour, drags, taps and a change of show type, while a listener
 * records each hour it reports. Four day and hour charts get only three points each and are drawn
 * into a bitmap, whose pixels show which columns received paint. Column width comes from screen
 * density for the touches and from the view width for the drawing.
 */
package com.solrerio.uweather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.W_24h;
import com.solrerio.uweather.data.WeekHourStatus;
import com.solrerio.uweather.data.WeekWeatherData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ChartViewsTest {
    private Context context;

    @Before
    public void setUp() {
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void hourStripSelectsAndReportsTheHourBySetHourDragTapAndShowType() {
        // Laid out 400 px wide, so its centre line sits at x = 200, where the touches below start.
        HourStatusView view = new HourStatusView(context, null);
        new FrameLayout(context).addView(view);
        view.layout(0, 0, 400, 100);
        List<W_24h> hours = new ArrayList<>();
        // 168 hours: entry i is day 1 + i / 24 at hour i % 24, so index 38 is day 2 at 14h.
        for (int i = 0; i < 7 * 24; i++) {
            W_24h hour = new W_24h();
            hour.setTime(String.format("202603%02d%02d", 1 + i / 24, i % 24));
            hours.add(hour);
        }
        WeekHourStatus status = new WeekHourStatus();
        status.setW_24h(hours);
        view.setData(status);
        List<Integer> reported = new ArrayList<>();
        // The listener also checks that the object it receives is the very list entry at the
        // reported index.
        view.setOnHourChangeListener((index, hour) -> {
            assertSame(hours.get(index), hour);
            reported.add(index);
        });
        // One hour column is expected to be 10 dp wide, converted here to pixels.
        float column = 10 * context.getResources().getDisplayMetrics().density;

        // 24 + 14.5 = 38.5 is expected to report 38, so a fractional hour selects the column it
        // falls in.
        view.setHour(24 + 14.5f);
        assertEquals(List.of(38), reported);
        // A drag three columns to the left brings hour 41 under the centre line.
        touch(view, MotionEvent.ACTION_DOWN, 200);
        // From 38 at the centre, three columns left gives 41; the first, shorter move may report
        // on its own, so only the last report is checked.
        touch(view, MotionEvent.ACTION_MOVE, 200 - column);
        touch(view, MotionEvent.ACTION_MOVE, 200 - 3 * column);
        touch(view, MotionEvent.ACTION_UP, 200 - 3 * column);
        assertEquals(41, (int) reported.get(reported.size() - 1));
        // A tap two columns right of the centre selects the hour drawn there.
        touch(view, MotionEvent.ACTION_DOWN, 200 + 2 * column);
        touch(view, MotionEvent.ACTION_UP, 200 + 2 * column);
        assertEquals(43, (int) reported.get(reported.size() - 1));

        reported.clear();
        // Hour 1000 lies past the 168 entries and is expected to clamp to the last index, 167; the
        // change of show type then reports the current hour again, giving two reports.
        view.setHour(1000);
        view.setShowType(HourStatusView.SHOW_TYPE.AQI);
        assertEquals(List.of(167, 167), reported);
    }

    /**
     * Each event uses one time for both down time and event time, and y = 50, the middle of the
     * 100 px view; only the action and x vary.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartsGivenThreePointsDrawThoseColumnsOnly() {
        List<WeekWeatherData> days = new ArrayList<>();
        List<CurrentWeather> hours = new ArrayList<>();
        // Three points with rising values, so each of the first three columns should get a mark.
        for (int i = 0; i < 3; i++) {
            WeekWeatherData day = new WeekWeatherData();
            day.setTmax(20 + i);
            day.setTmin(10 - i);
            day.setAqi(40 + 60 * i);
            day.setTip_aqi("良");
            days.add(day);
            CurrentWeather hour = new CurrentWeather();
            hour.setSt(String.valueOf(15 + i));
            hour.setAqi(String.valueOf(40 + 60 * i));
            // Hour stamps end in 10, 11 and 12, one hour apart.
            hour.setTime("202603011" + i);
            hours.add(hour);
        }
        WeekTempView weekTemp = new WeekTempView(context, null);
        weekTemp.setData(days);
        WeekAqiView weekAqi = new WeekAqiView(context, null);
        weekAqi.setData(days);
        Weather24hTempView temp = new Weather24hTempView(context, null);
        temp.updateData(hours);
        Weather24hAqiView aqi = new Weather24hAqiView(context, null);
        aqi.updateData(hours);

        // Week charts are expected to divide the width into 7 columns and hour charts into 24,
        // however many points they are given.
        assertDrawsColumns(weekTemp, 7);
        assertDrawsColumns(weekAqi, 7);
        assertDrawsColumns(temp, 24);
        assertDrawsColumns(aqi, 24);
    }

    /** Drawn at 720×240: each of the first three columns holds paint, the rest of the width none. */
    private static void assertDrawsColumns(View view, int columns) {
        view.layout(0, 0, 720, 240);
        Bitmap bitmap = Bitmap.createBitmap(720, 240, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // At 720 px, 7 columns are 102 px each after integer division and 24 columns are 30 px;
        // everything from 3 × width to the right edge must stay blank.
        int width = 720 / columns;
        for (int column = 0; column < 3; column++) {
            assertTrue(view.getClass().getSimpleName() + " column " + column,
                    painted(bitmap, column * width, (column + 1) * width) > 0);
        }
        assertEquals(view.getClass().getSimpleName(), 0, painted(bitmap, 3 * width, 720));
    }

    private static int painted(Bitmap bitmap, int from, int to) {
        int count = 0;
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The top byte of an ARGB_8888 pixel is its alpha; the unsigned shift keeps it
                // positive, and any non-zero alpha counts as painted whatever the colour.
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
