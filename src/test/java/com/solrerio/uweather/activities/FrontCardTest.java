/*
 * Drives the front weather card activity under Robolectric, checking what it shows, how it shares
 * and how it closes. Each test starts from TestState.reset and a started TestBackend. It then
 * builds the card through open or an ActivityController and polls with TestBackend.waitFor until
 * the card's views fill in. Looping.run advances the main looper so slide-in animations and
 * delayed steps can finish. The place and weather pass through static Mlog fields (cityName,
 * currentWeather, homeTexts), so tests seed or read them directly.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.Looping;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.icon.TimeUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The weather card, opened from the share panel's "local" entry. */
@RunWith(RobolectricTestRunner.class)
public class FrontCardTest {
    /**
     * The context that every Intent and the GLOBAL_DATA lookup here are built from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset runs before the backend starts, so no place, weather or text list left by an
        // earlier test can reach this one.
        TestState.reset();
        TestBackend.start();
    }

    @Test
    public void locatesLoadsSharesAndLeaves() {
        // Gives the device a fix at these coordinates, so the card has a place to locate before it
        // asks for weather.
        TestBackend.locateDevice(39.915, 116.404);

        A01_FrontActivity card = open();
        TextView temperature = card.findViewById(R.id.indexTemperature);
        // The temperature appears only after locating and loading have answered, so the test polls
        // for up to 5000 ms rather than checking once.
        assertTrue(TestBackend.waitFor(() -> temperature.length() > 0, 5000));
        // An optional minus sign, digits and a trailing asterisk, e.g. "-3*" or "23*"; no decimal
        // part is allowed.
        assertTrue(temperature.getText().toString().matches("-?\\d+\\*"));
        assertTrue(temperature.getTranslationX() > 0); // sliding in
        assertTrue(((TextView) card.findViewById(R.id.indexForecast1)).getText().toString().startsWith("北京今天"));
        assertTrue(((ImageView) card.findViewById(R.id.weatherIcon)).getDrawable() != null);
        String city = GLOBAL_DATA.getInstance(card).getLocatedCity();
        assertFalse(city.isEmpty());
        assertEquals(TimeUtils.getCurrentDate() + city, ((TextView) card.findViewById(R.id.cityText)).getText().toString());
        assertEquals(3, Mlog.homeTexts.size()); // the camera and photo screens read these
        // Another 1500 ms of looper time lets the slide-in finish, so the translation settles at
        // its resting value of 0.
        Looping.run(1500);
        assertEquals(0f, temperature.getTranslationX(), 0f);

        card.findViewById(R.id.btnShare).performClick();
        // The share button shows a dialog, and getLatestDialog returns the one it just opened.
        Dialog panel = ShadowDialog.getLatestDialog();
        // Shown from this card, the panel hides its "local" entry.
        assertEquals(View.GONE, panel.findViewById(R.id.share_local).getVisibility());
        panel.findViewById(R.id.share_save).performClick();
        // The save completes within 500 ms of looper time, so the looper is advanced before the
        // directory is read.
        Looping.run(500);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one picture is expected, named "weather", digits and ".jpg" (e.g.
        // weather1712.jpg), and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("weather\\d+\\.jpg") && saved[0].length() > 0);

        // A tap on the background closes the card; after 1500 ms of looper time the activity must
        // be finishing.
        card.findViewById(R.id.backgroundView).performClick();
        Looping.run(1500);
        assertTrue(card.isFinishing());
    }

    @Test
    public void loadsWhenThePlaceIsKnownButNoWeather() {
        // Only the city is seeded and Mlog.currentWeather stays null, so the card knows a place
        // but must load the weather for it itself.
        Mlog.cityName = "北京";
        A01_FrontActivity card = open();
        assertTrue(TestBackend.waitFor(() -> Mlog.currentWeather != null, 5000));
        assertTrue(((TextView) card.findViewById(R.id.indexTemperature)).length() > 0);
    }

    // Issue 22, find 20: left before the first fix came, the card locates again when it comes back.
    @Test
    public void locatesAndLoadsWhenLeftBeforeTheFirstFixAndReturnedTo() {
        TestBackend.locateDevice(39.915, 116.404);
        // Built step by step instead of with setup, so the card can be paused and stopped before
        // the first fix is handled and then brought back through restart and resume.
        ActivityController<A01_FrontActivity> controller = Robolectric.buildActivity(A01_FrontActivity.class,
                new Intent(app, A01_FrontActivity.class)).create().start().resume();
        controller.pause().stop();
        // 100 ms lets anything posted during pause and stop run before the card returns.
        Looping.run(100);
        controller.restart().resume();
        assertTrue(TestBackend.waitFor(() -> Mlog.currentWeather != null, 5000));
        assertTrue(((TextView) controller.get().findViewById(R.id.indexTemperature)).length() > 0);
    }

    @Test
    public void showsTheRemoteBackgroundPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 32 by 48 PNG at quality 100, held in memory as the body the local server sends.
        Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port; getAddress reads it back to build the "bg"
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bg.png", exchange -> {
            // The declared length is the PNG's exact byte count; try-with-resources closes the
            // body, which completes the exchange.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            // With both city and weather seeded, the card can draw without loading; the "bg" field
            // points at the local server.
            Mlog.cityName = "北京";
            Mlog.currentWeather = new CurrentWeather();
            Mlog.currentWeather.fromJson(new JSONObject().put("wcode", "01").put("tmp", "23.7")
                    .put("bg", "http://127.0.0.1:" + server.getAddress().getPort() + "/bg.png"));
            A01_FrontActivity card = open();
            TextView header = card.findViewById(R.id.cityText);
            // The header shows this text once the weather has a background picture, so waiting for
            // it means the picture path has run.
            assertTrue(TestBackend.waitFor(() -> "©NextDay".contentEquals(header.getText()), 5000));
            // "23.7" shows as "23*": the fraction is dropped, not rounded up.
            assertEquals("23*", ((TextView) card.findViewById(R.id.indexTemperature)).getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.nextDayText).getVisibility());
            assertTrue(card.findViewById(R.id.backgroundView).getBackground() instanceof BitmapDrawable);
        } finally {
            // Stopped with no delay in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    private A01_FrontActivity open() {
        // setup takes the card through create, start and resume and makes it visible before it is
        // returned.
        return Robolectric.buildActivity(A01_FrontActivity.class, new Intent(app, A01_FrontActivity.class)).setup().get();
    }
}
