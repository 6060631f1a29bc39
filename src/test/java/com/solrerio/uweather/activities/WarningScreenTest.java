/*
 * Checks the warning screen end to end against the test backend. Alarms are fetched as JSON for a
 * place, handed to WarningActivity in its start intent, and then the test reads the pager pages,
 * the dot row and the buttons. Pictures are compared by the resource id their drawable or
 * background was built from, and texts by their string. The share test goes on through the share
 * panel to the file the save writes under DCIM.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.NowAlarm;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class WarningScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the reset shared state and not from
        // what an earlier test left.
        TestState.reset();
    }

    /** The alarms the backend sends for a place, as the main screen reads them. */
    private static List<NowAlarm.WEntity> alarms(WeatherBackend b, String lng, String lat) throws Exception {
        // Longitude comes before latitude in the path, the same order ApiUrls.getAlarmUrl uses.
        URL url = new URL(b.baseUrl() + "/api/weather/v2/alarm/coor/" + lng + "/" + lat + ".json");
        // The reader decodes UTF-8 so the Chinese texts arrive intact, and try-with-resources
        // closes the connection stream even when parsing throws.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // getW is the list of alarm entities, and the assertions index it in the order the
            // backend sent.
            return new Gson().fromJson(in, NowAlarm.class).getW();
        }
    }

    /** The warning screen as the main screen's alarm icon starts it. */
    private WarningActivity warning(List<NowAlarm.WEntity> alarms) {
        Intent intent = new Intent(app, WarningActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is an array of the entity type. With three alarms, toArray allocates a fresh
        // array of length 3, because the one passed has room for only one.
        intent.putExtra("PARAMS_WARNING_ENTITY", alarms.toArray(new NowAlarm.WEntity[1]));
        // setup() creates, starts, resumes and shows the activity, so the pager has laid out its
        // pages before the test reads them.
        return Robolectric.buildActivity(WarningActivity.class, intent).setup().get();
    }

    private static int drawn(View view) {
        // ImageViews are judged by their drawable, and other views such as the dots by their
        // background; either way the result is the resource id it was created from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void onePagePerAlarmWithItsPictureTextAndAdviceAndDotsThatFollowTheSwipes() throws Exception {
        WeatherBackend b = TestBackend.start();
        List<NowAlarm.WEntity> alarms = alarms(b, "126.535", "45.803");
        WarningActivity screen = warning(alarms);
        ViewPager pager = screen.findViewById(R.id.id_view_warning);
        // There is one pager page per alarm, and this place gets three.
        assertEquals(3, pager.getAdapter().getCount());
        // Right after start, the first child is the first alarm's page.
        View page = pager.getChildAt(0);
        NowAlarm.WEntity first = alarms.get(0);
        assertEquals("黑龙江省", text(page, R.id.id_text_warning));
        assertEquals(R.drawable.warning_04_01, drawn(page.findViewById(R.id.id_image_warning)));
        // The advice line is the alarm's type-and-level text followed by the shared suffix string.
        assertEquals("寒潮蓝色" + app.getString(R.string.warning_advice_suffix), text(page, R.id.id_text_advice));
        assertEquals(first.getW8(), text(page, R.id.id_text_type));
        assertEquals(first.getW9(), text(page, R.id.id_text_feats));
        LinearLayout dots = screen.findViewById(R.id.id_image_circles);
        assertEquals(3, dots.getChildCount());
        // The drawables of the first and second dots are recorded while page 0 is selected, so the
        // check after swiping back needs no fixed resource names.
        int selected = drawn(dots.getChildAt(0)), other = drawn(dots.getChildAt(1));
        // setCurrentItem notifies the page-change listeners as a swipe would, which repaints the
        // dots.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.drop_white, drawn(dots.getChildAt(2)));
        assertEquals(R.drawable.drop_blue, drawn(dots.getChildAt(0)));
        pager.setCurrentItem(0);
        assertEquals(selected, drawn(dots.getChildAt(0)));
        assertEquals(other, drawn(dots.getChildAt(1)));
        screen.findViewById(R.id.id_btn_close).performClick();
        // The close button finishes the activity instead of leaving it shown.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAlarmWithoutItsOwnPictureShowsTheFallbackAndNoDots() throws Exception {
        List<NowAlarm.WEntity> alarms = alarms(TestBackend.start(), "116.404", "39.915");
        // With this w6 value the first alarm has no picture of its own, so its page must use the
        // fallback image.
        alarms.get(0).setW6("04");
        WarningActivity screen = warning(alarms);
        View page = ((ViewPager) screen.findViewById(R.id.id_view_warning)).getChildAt(0);
        assertEquals(R.drawable.warning_default, drawn(page.findViewById(R.id.id_image_warning)));
        // GONE, not INVISIBLE, so the hidden dot row takes no room in the layout.
        assertEquals(View.GONE, screen.findViewById(R.id.id_image_circles).getVisibility());
    }

    @Test
    public void shareOpensTheSharePanelWithThePictureOfTheScreen() throws Exception {
        WarningActivity screen = warning(alarms(TestBackend.start(), "126.535", "45.803"));
        screen.findViewById(R.id.id_btn_ok).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.share_save).performClick();
        // Running the main looper's queued work lets any posted part of the save finish before
        // DCIM is listed.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("weather") && name.endsWith(".jpg"));
        // Exactly one file named weather*.jpg must be in DCIM.
        assertEquals(1, saved.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, filling outWidth and outHeight without
        // building a bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        // The saved picture matches the decor view on both sides, so the whole window was captured
        // and not the pager alone.
        assertEquals(screen.getWindow().getDecorView().getWidth(), size.outWidth);
        assertEquals(screen.getWindow().getDecorView().getHeight(), size.outHeight);
        // The dot row is visible once the share has run.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_image_circles).getVisibility());
    }
}
