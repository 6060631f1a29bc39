/*
 * Follows the app from its launcher entry through the splash and first-run guide to the main
 * weather screen under Robolectric. follow starts whatever activity an intent names, advances the
 * looper and returns the next intent that activity started. Chained calls to follow can therefore
 * walk a whole sequence of screens. The guide test drives the ViewPager with synthetic touches
 * through fling and identifies each indicator dot by the resource its drawable came from. Every
 * test starts from TestState.reset and a started TestBackend.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.uweather.Looping;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash, the first-run guide and the way into the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * Source of the package manager used to find the launcher activity and of the "userInfo"
     * preferences checked after the guide.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestState.reset();
        TestBackend.start();
    }

    /** Starts the activity the intent names and returns the intent it starts within the time. */
    private static Intent follow(Intent intent, long ms) throws ClassNotFoundException {
        // The class comes from the intent's component name, so follow works for any screen without
        // the caller naming its type; asSubclass throws ClassCastException if the named class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Looping.start(Robolectric.buildActivity(type, intent));
        Looping.run(ms);
        // Null when nothing was started within ms; a chained follow or getComponent on that result
        // would then fail with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Issue 7: the launcher activity leads to the main screen on the first and on later runs.
    @Test
    public void launcherLeadsToTheMainScreenOnFirstAndLaterRuns() throws Exception {
        // The launch intent names only the package, action and category; resolving it yields the
        // concrete launcher activity, whose class name is then set so follow can load it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // On the first run the splash's next screen is the guide, which is started by hand.
        Intent gallery = follow(launch, 1600);  // the splash shows for 1.5 s
        GalleryImageActivity first = Looping.start(Robolectric.buildActivity(GalleryImageActivity.class, gallery));
        ((ViewPager) first.findViewById(R.id.vp_banner)).setCurrentItem(2);
        Looping.run(500);
        first.findViewById(R.id.img_next).performClick();
        WeatherMainActivity screen = Looping.start(Robolectric.buildActivity(WeatherMainActivity.class,
                shadowOf(first).getNextStartedActivity()));
        // The main screen loads the weather for the default place; the test allows up to 10 s.
        assertTrue(TestBackend.waitFor(() -> Mlog.currentWeather != null, 10000));
        assertEquals("北京", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // On a later run two hops lead from the splash to the main screen: the splash's next
        // screen, started in turn, hands on within 100 ms, so the guide is skipped.
        assertEquals(WeatherMainActivity.class.getName(), follow(follow(launch, 1600), 100).getComponent().getClassName());
    }

    // Job 0: the guide's pages with dots that follow them, "next" on the last page, where a
    // leftward fling also leaves.
    @Test
    public void guideDotsFollowThePagesAndTheLastPageLeads() {
        GalleryImageActivity activity = Looping.start(Robolectric.buildActivity(GalleryImageActivity.class,
                new Intent(app, GalleryImageActivity.class)));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_banner);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_indicators_container);
        View next = activity.findViewById(R.id.img_next);
        // Three pages give three dots, and the first dot starts selected.
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.ic_rollball_selected, drawable(dots, 0));
        assertEquals(R.drawable.ic_rollball_unselected, drawable(dots, 1));
        // After one leftward fling, page 1 is selected and the dots switch to the
        // base_a01_indecator pair of drawables instead of the rollball pair.
        fling(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.base_a01_indecator_active, drawable(dots, 1));
        assertEquals(R.drawable.base_a01_indecator_inactive, drawable(dots, 0));
        assertEquals(View.GONE, next.getVisibility());
        // Before the last page nothing has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        pager.setCurrentItem(2);
        Looping.run(500);
        assertEquals(View.VISIBLE, next.getVisibility());
        // On the last page the dots hide while "next" shows.
        assertEquals(View.GONE, dots.getVisibility());
        // A leftward fling on the last page has no page to move to, so it leaves for the main
        // screen.
        fling(pager);
        assertEquals(WeatherMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The flag is read with a default of true, so false proves the guide stored it.
        assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("VERSION_CONTROL2", true));
    }

    private static int drawable(LinearLayout dots, int index) {
        // The drawable's shadow records the resource id it was inflated from, which can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    private static void fling(View pager) {
        // One down, two moves and an up sweep x from 300 to 20 in 30 ms at a fixed y, a fast
        // leftward motion that the pager takes as a fling to the next page; 500 ms then lets the
        // scroll settle.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, 200, 0));
        Looping.run(500);
    }
}
