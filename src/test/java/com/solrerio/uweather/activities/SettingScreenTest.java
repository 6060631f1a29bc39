/*
 * Tests A03_SettingActivity as the drawer starts it. It covers the version text, leaving by the
 * back button or back key with fade transitions, and the feedback, about and license dialogs. It
 * also covers the update check against a test backend, the buttons that open push settings and a
 * video page, and the hide-address switch kept in shared preferences. Each check opens the screen
 * through settings and reads results from Robolectric shadows: started intents, pending
 * transitions, and the latest dialog and toast.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestState.reset();
    }

    /** The settings screen as the drawer's settings entry starts it. */
    private A03_SettingActivity settings() {
        // The intent carries no flags; setup runs create, start and resume.
        return Robolectric.buildActivity(A03_SettingActivity.class, new Intent(app, A03_SettingActivity.class)).setup().get();
    }

    private static Intent nextStarted(A03_SettingActivity screen, int button) {
        // Clicks a button and returns the next intent the screen started, which is null if it
        // started none.
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void versionTextAndBackByButtonAndKeyWithTheFadeWhileOtherKeysGoOn() {
        A03_SettingActivity screen = settings();
        assertEquals("天气家 weatherist 3.0.0.1", ((TextView) screen.findViewById(R.id.versionInfo)).getText().toString());
        // The back button finishes with fade_in_center as the pending enter animation.
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.fade_in_center, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        screen = settings();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Keys other than back are passed on: onKeyDown returns false and the screen stays open.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertFalse(screen.isFinishing());
        // The back key is consumed, finishes the screen and sets fade_out_center as the pending
        // exit animation.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.fade_out_center, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void feedbackOpensTheComposerAndAboutAndLicenseCloseOnATap() {
        A03_SettingActivity screen = settings();
        // Feedback opens a composer dialog whose message hint is the app's offline-feedback text;
        // the test dismisses it by hand before the next dialogs.
        screen.findViewById(R.id.btnFeedback).performClick();
        Dialog composer = ShadowDialog.getLatestDialog();
        assertTrue(composer.isShowing());
        assertEquals(app.getString(R.string.text_offline_feedback),
                ((EditText) composer.findViewById(com.instabug.library.R.id.composer_message)).getHint().toString());
        composer.dismiss();
        for (int button : new int[] {R.id.btnAbout, R.id.btnLicense}) {
            screen.findViewById(button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void updateCheckOffersANewerVersionOrSaysItIsTheLatestOrThatThereIsNoNetwork() {
        WeatherBackend b = TestBackend.start();
        // The backend offers version code 2 with name 3.1.0.
        b.setLatestVersion(2, "3.1.0");
        A03_SettingActivity screen = settings();
        screen.findViewById(R.id.btnUpdate).performClick();
        // The checking toast shows at once, but the offer dialog comes only after the answer,
        // hence the wait on updateDialog.
        assertEquals("正在检测...", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.waitFor(() -> screen.updateDialog != null, 5000));
        Dialog offer = screen.updateDialog;
        assertEquals("最新版本：3.1.0", ((TextView) offer.findViewById(R.id.versionNo)).getText().toString());
        // Updating starts a view intent on the backend's download path built from the version
        // name, baseUrl + /app/download/uweather-3.1.0.apk here.
        offer.findViewById(R.id.btnDoUpdate).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(b.baseUrl() + "/app/download/uweather-3.1.0.apk", download.getDataString());
        offer.findViewById(R.id.btnIgnore).performClick();
        assertFalse(offer.isShowing());

        b.setLatestVersion(1, "1.0");
        screen.findViewById(R.id.btnUpdate).performClick();
        // With version code 1 on offer, the answer yields the latest-version toast, which arrives
        // asynchronously and so is awaited.
        assertTrue(TestBackend.waitFor(() -> "当前已为最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the check stops at once with a toast, so no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnUpdate).performClick();
        assertEquals(app.getString(R.string.no_network_now), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushSettingsAndTheIntroVideoOpenAndHidingTheAddressIsKept() {
        A03_SettingActivity screen = settings();
        // The push button starts PushSettingsActivity, and the video button opens a fixed page
        // with a view intent.
        Intent push = nextStarted(screen, R.id.btnPush);
        assertEquals(PushSettingsActivity.class.getName(), push.getComponent().getClassName());
        Intent video = nextStarted(screen, R.id.btnVideo);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://v.qq.com/boke/page/w/0/a/w0161bqysda.html", video.getDataString());
        CheckBox hide = screen.findViewById(R.id.btnHideAddress);
        assertFalse(hide.isChecked());
        // Tapping the switch writes SP_HIDE_SECOND_ADDRESS = true to the userInfo preferences, and
        // a newly opened screen reads it back as checked.
        hide.performClick();
        assertTrue(app.getSharedPreferences("userInfo", 0).getBoolean("SP_HIDE_SECOND_ADDRESS", false));
        assertTrue(((CheckBox) settings().findViewById(R.id.btnHideAddress)).isChecked());
    }
}
