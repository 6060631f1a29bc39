/*
 * Drives ShareHelper's share panel on a bare Robolectric activity. The callback supplies a 64 by
 * 64 bitmap and the file name weather1.jpg, and it counts onEnd and onClosed calls. Each check
 * opens the panel anew, clicks one target and runs the main looper for 500 ms. It then reads the
 * outcome from the one-button result dialog, a toast, a saved file or the next started activity.
 * Which apps count as installed is set through the package manager shadow.
 */
package com.solrerio.uweather.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.activities.A01_CustomCameraActivity;
import com.solrerio.uweather.activities.A01_FrontActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** The share panel as the main screen opens it (with the camera and local entries). */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private Activity host;
    private ShareHelper helper;
    /**
     * Counts onEnd calls. JUnit makes a new test instance per test, so each test starts at zero.
     */
    private int ended;
    /**
     * Counts onClosed calls.
     */
    private int closed;

    @Before
    public void setUp() {
        TestState.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ShareHelper(host, new ShareHelper.ShareCallback() {
            public void onStart() {
            }

            public void onEnd() {
                ended++;
            }

            public Bitmap getBitmap() {
                // A fresh 64 by 64 ARGB bitmap is what gets shared or saved.
                return Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            }

            public String getTitle() {
                return "北京";
            }

            public String getText() {
                // This is also the file name the save writes under DCIM.
                return "weather1.jpg";
            }

            public void onClosed() {
                closed++;
            }
        });
    }

    @Test
    public void panelSharesToEachTargetAndOpensTheExtras() throws Exception {
        Dialog panel = open();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.share_camera).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.share_local).getVisibility());

        click(panel, R.id.share_sina); // Weibo is not installed
        // Without the target app installed, the panel closes and the result dialog reports
        // failure.
        assertFalse(helper.isDialogShowing());
        assertEquals("分享失败", resultMessage());

        // Installing this package makes the share to it succeed.
        install("com.tencent.mm");
        click(open(), R.id.share_weixin_circle);
        assertEquals("分享成功", resultMessage());

        click(open(), R.id.share_weixin);
        assertFalse(helper.isDialogShowing());

        click(open(), R.id.share_save);
        // The save writes a non-empty file named by getText into the public DCIM folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "weather1.jpg").length() > 0);
        assertEquals("保存图片成功", resultMessage());

        click(open(), R.id.share_moreapp); // no app takes images
        // With no app able to take an image, a toast reports that.
        assertEquals("暂无分享应用", ShadowToast.getTextOfLatestToast());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // the gallery's store for the picture handed to the chosen app
        shadowOf(host.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        click(open(), R.id.share_moreapp);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser lists only the one matching activity.
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);
        // The chosen app gets a system chooser intent that wraps a send aimed at its package, with
        // the picture in EXTRA_STREAM.
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        Intent send = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", send.getPackage());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
        click(open(), R.id.share_moreapp);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // the gallery's store takes no second picture
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        // After the failed write, nothing is started.
        assertNull(shadowOf(host).getNextStartedActivity());

        int before = closed;
        click(open(), R.id.cancle);
        assertFalse(helper.isDialogShowing());
        // Cancel closes the panel and calls onClosed exactly once.
        assertEquals(before + 1, closed);
        // Seven share-target clicks came before the cancel, and onEnd has run seven times in all.
        assertEquals(7, ended);

        click(open(), R.id.share_camera);
        // The camera entry starts the custom camera activity, and the local entry below starts the
        // front activity.
        assertEquals(A01_CustomCameraActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(open(), R.id.share_local);
        assertEquals(A01_FrontActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveFailsWhenThePictureCannotBeWritten() {
        // a folder stands where the picture should go
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "weather1.jpg").mkdirs());

        click(open(), R.id.share_save);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        // onEnd still runs once when the save fails.
        assertEquals(1, ended);
    }

    @Test
    public void noResultWhileTheHostIsPaused() {
        install("com.sina.weibo");
        // While the helper is paused, no result dialog appears.
        helper.pause();
        click(open(), R.id.share_sina);
        assertNull(resultMessage());
        helper.resume();
        click(open(), R.id.share_sina);
        // After resume, the same share shows its result.
        assertEquals("分享成功", resultMessage());
    }

    private Dialog open() {
        helper.showDialog();
        assertTrue(helper.isDialogShowing());
        // Returns the dialog the helper just showed, which is the latest one Robolectric saw.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // 500 ms of main-looper time lets delayed steps of the click run before the outcome is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The message of the one-button result dialog, if one is showing. */
    private static String resultMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists, when it is closed, or when it has no R.id.message view, as
        // with a chooser.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // installPackage makes the package manager report this package as installed.
        shadowOf(host.getPackageManager()).installPackage(info);
    }
}
