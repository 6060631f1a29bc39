/*
 * Holds the SDK's shared state: the host's settings, the application context and token from init,
 * the activity in front, and the composer that is open. init must come first, since it fills in
 * the default labels and prompt that later setters overwrite. start then registers for activity
 * lifecycle callbacks and creates the IssueTask that sendCached and sending rely on. invoke opens
 * either the action dialog, whose choices lead to compose with or without a screenshot, or the
 * composer directly. Sending from the composer hands the report and its screenshot to the
 * IssueTask, and cancelling deletes the screenshot.
 */
package com.instabug.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.instabug.library.dialog.ActionDialog;
import com.instabug.library.internal.storage.BugReportCache;
import com.instabug.library.internal.storage.task.DeleteFileTask;
import com.instabug.library.internal.theme.ActionBarStyle;
import com.instabug.library.internal.theme.ThemeResolver;
import com.instabug.library.loading.ComposerDialog;
import com.instabug.library.model.BugReport;
import com.instabug.library.network.request.NetworkInit;
import com.instabug.library.tasks.IssueTask;
import com.instabug.library.util.InstabugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The SDK's core: its settings, the activity in front, and invoke(), which opens the action dialog
 * or, in bug reporter mode, the composer with a screenshot of that activity.
 */
public final class SdkManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Told when the composer is cancelled; the screenshot taken for it is deleted.
     */
    public static DialogCallback dialogCallback = new DialogCallback() {
        public void onDialogCancelled(final Activity owner) {
            InstabugLog.log("Composer cancelled in " + owner);
            // The callback is a static field with no reference to the manager, so it reaches it
            // through getInstance.
            getInstance().discardScreenshot();
        }
    };

    private static SdkManager instance;
    private final Settings settings = new Settings();
    private String token;
    private Context context;
    private IssueTask issueTask;
    /**
     * Set on each resume and cleared on the matching pause, so it holds the resumed activity, or
     * null between a pause and the next resume.
     */
    private Activity currentActivity;
    private ComposerDialog composer;
    /**
     * Path of the screenshot shown in the open composer; it is null when there is none or once a
     * report has taken the file over.
     */
    private String composerScreenshot;

    /**
     * One callback is shared by every send and only logs the outcome.
     */
    private final IssueTask.IssueCallback sendResult = new IssueTask.IssueCallback() {
        public void onSuccess() {
            InstabugLog.info("Report sent");
        }

        public void onFailure(final String message) {
            InstabugLog.info("Report kept in the cache: " + message);
        }
    };

    private SdkManager() {}

    /**
     * synchronized, so two threads making the first call at the same time still create only one
     * instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    void init(final Context context, final String token) {
        // The application context is kept rather than the activity, and start casts it to
        // Application to register the callbacks.
        this.context = context.getApplicationContext();
        this.token = token;
        // These are defaults from resources; Instabug setters called after initialize replace
        // them.
        settings.actionLabels[0] = this.context.getString(R.string.instabug_bug_label);
        settings.actionLabels[1] = this.context.getString(R.string.instabug_feedback_label);
        settings.prompt = this.context.getString(R.string.instabug_prompt);
    }

    void start() {
        ((Application) context).registerActivityLifecycleCallbacks(this);
        // issueTask exists only from this point, and both sendCached and the composer's send use
        // it.
        issueTask = new IssueTask(context, token, new BugReportCache(context));
    }

    void sendCached() {
        issueTask.sendCached(sendResult);
    }

    public void invoke() {
        final Activity activity = currentActivity;
        // In the default NA mode the user picks from the action dialog; in bug reporter mode the
        // composer opens at once with a screenshot.
        if (settings.invocationMode == Instabug.InvocationMode.IBGInvocationModeNA) {
            final ActionChoice choice = new ActionChoice(activity);
            choice.dialog = new ActionDialog(activity, hostColours(activity), choice);
            choice.dialog.show();
        } else {
            compose(activity, true);
        }
    }

    private void compose(final Activity activity, final boolean withScreenshot) {
        // takeScreenshot returns null when saving fails, and the composer then opens without an
        // image.
        composerScreenshot = withScreenshot ? takeScreenshot(activity) : null;
        composer = new ComposerDialog(activity, settings.prompt, composerScreenshot, new ComposerActions());
        composer.show();
    }

    private void discardScreenshot() {
        if (composerScreenshot != null) {
            new DeleteFileTask().execute(composerScreenshot);
            // The path is cleared, so a second call deletes nothing.
            composerScreenshot = null;
        }
    }

    /**
     * The action dialog takes the host's action bar colour and text colour, when its theme gives
     * a plain colour.
     */
    private static NetworkInit hostColours(final Activity activity) {
        final ActionBarStyle style = ThemeResolver.resolve(activity);
        // A gradient or image background has no single colour, so null leaves the dialog with its
        // own colours.
        if (!(style.actionBarBackground instanceof ColorDrawable)) {
            return null;
        }
        final NetworkInit colours = new NetworkInit();
        // first carries the action bar colour and second the primary text colour.
        colours.first = ((ColorDrawable) style.actionBarBackground).getColor();
        colours.second = style.textColorPrimary;
        return colours;
    }

    /**
     * Draws the activity's window into a PNG file of the app's files folder.
     */
    private static String takeScreenshot(final Activity activity) {
        final View view = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, and drawing the decor view renders the whole
        // window, action bar included.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The millisecond timestamp gives each screenshot its own file.
        final File file = new File(activity.getFilesDir(), "instabug_" + System.currentTimeMillis() + ".png");
        try {
            final FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            InstabugLog.log("Screenshot not saved: " + e);
            return null;
        }
        return file.getPath();
    }

    public void onActivityResumed(final Activity activity) {
        currentActivity = activity;
    }

    public void onActivityPaused(final Activity activity) {
        // A pause from an activity that is not the current one leaves currentActivity as it is.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {}

    public void onActivityStarted(final Activity activity) {}

    public void onActivityStopped(final Activity activity) {}

    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {}

    public void onActivityDestroyed(final Activity activity) {}

    private final class ActionChoice implements ActionDialog.ActionListener {
        private final Activity activity;
        /**
         * Assigned after construction, because the ActionDialog is built with this listener
         * already in hand.
         */
        ActionDialog dialog;

        ActionChoice(final Activity activity) {
            this.activity = activity;
        }

        public void onCancel() {
            InstabugLog.log("Action dialog cancelled");
        }

        public void onPrimaryAction() {
            dialog.dismiss();
            // The first choice opens the composer with a screenshot, and the second opens it
            // without one.
            compose(activity, true);
        }

        public void onSecondaryAction() {
            dialog.dismiss();
            compose(activity, false);
        }
    }

    private final class ComposerActions implements ComposerDialog.Listener {
        public void onCancel() {
            // Unlike dismiss, cancel runs the dialog's cancel listener.
            composer.cancel();
        }

        public void onPrimaryAction() {
            final BugReport report = new BugReport(composer.getMessage(), composerScreenshot);
            // Cleared before dismiss so that a later discardScreenshot cannot delete the file that
            // now belongs to the report; IssueTask deletes it after the upload.
            composerScreenshot = null;
            composer.dismiss();
            issueTask.submit(report, sendResult);
        }
    }

    /**
     * What the host set: the two labels of the action dialog (bug, feedback), the composer's
     * prompt and the invocation mode.
     */
    public static final class Settings {
        /**
         * Index 0 holds the bug label and index 1 the feedback label.
         */
        final String[] actionLabels = new String[2];
        String prompt;
        Instabug.InvocationMode invocationMode = Instabug.InvocationMode.IBGInvocationModeNA;

        public String[] getActionLabels() {
            return actionLabels;
        }
    }

    public interface DialogCallback {
        void onDialogCancelled(Activity owner);
    }
}
