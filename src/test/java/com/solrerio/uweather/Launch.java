// The start: runs the app under Robolectric against the stand-in for the app's weather backend and saves one screenshot per screen to target/screens/ (mvn -q test -Dtest=Launch).
package com.solrerio.uweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.solrerio.uweather.activities.GalleryImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Does the host's part: the backend stand-in, a device location in Beijing, the manifest's
 * launcher activity, then each activity that the shown one starts (the first-run guide paged to
 * its end and "next" tapped, as a user does), one screenshot per screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    /**
     * Bounds the walk so activities that keep starting one another still end.
     */
    private static final int MAX_SCREENS = 12;

    @Test
    public void launch() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.locateDevice(39.915, 116.404);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        // Ends when a screen starts no activity or after MAX_SCREENS screens.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // Needs an explicit component; implicit intents are resolved below before they get
            // here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = Looping.start(controller);
            Intent next = null;
            // Up to 6 s of app time in small steps, with real pauses for the backend's answers.
            for (int step = 0; step < 120 && next == null; step++) {
                // 120 steps of 50 ms give 6 s of app time, plus 120 * 20 ms = 2.4 s of real
                // waiting.
                Looping.run(50);
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Every screen gets a shot even if it starts nothing. Screen 3 becomes "03-" plus the
            // simple class name.
            save(activity, new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName())));
            if (next == null && activity instanceof GalleryImageActivity) {
                // the first-run guide waits for the user: page to its end and tap "next"
                ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_banner);
                // The last page is count - 1.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                // Gives the page change 500 ms before the screenshot.
                Looping.run(500);
                save(activity, new File(dir, String.format("%02d-%s-last.png", screen, type.getSimpleName())));
                activity.findViewById(R.id.img_next).performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("screen " + screen + ": " + type.getName());
            if (next != null) {
                // Paused and stopped as when another activity covers it, and destroyed only if it
                // finished itself.
                controller.pause().stop();
                if (activity.isFinishing()) {
                    controller.destroy();
                }
                // An implicit intent is made explicit through the package manager; if nothing
                // resolves, the loop ends.
                if (next.getComponent() == null) {
                    ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                    next = target == null ? null : next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
            }
            intent = next;
        }
    }

    /** Draws the window's decor view into a bitmap and writes it as a PNG. */
    private static void save(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A view that was never laid out gets the display size, which is 720 x 1280 px at
        // w360dp-h640dp-xhdpi.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
