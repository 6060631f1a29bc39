/*
 * Settings page. Each button goes through onClick to finish with a fade, open feedback, show the
 * about or license popup, check for a newer version, open push settings or open a video page in
 * the browser. The hide-address checkbox shows a boolean from the userInfo preferences and hands
 * changes to HideSecondAddressListener. The version check is a Volley JSON request on the queue
 * shared through ImageCache, and its listener receives this activity and the URL. showUpdateDialog
 * builds the update prompt once and shows it again on later calls.
 */
package com.solrerio.uweather.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.R;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.ImageCache;

/**
 * This activity helps to handle the app setting and infomations
 *
 */
public class A03_SettingActivity extends BaseActivity implements View.OnClickListener {

    private View feedbackView;
    private View aboutView;
    private View licenseView;
    /**
     * Holds the about or license popup; each tap on either button replaces it with a new dialog.
     */
    Dialog popupDialog;
    /**
     * Built on the first showUpdateDialog call and kept for later ones.
     */
    Dialog updateDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        feedbackView = findViewById(R.id.btnFeedback);
        aboutView = findViewById(R.id.btnAbout);
        licenseView = findViewById(R.id.btnLicense);
        findViewById(R.id.btnUpdate).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnVideo).setOnClickListener(this);
        findViewById(R.id.btnPush).setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        CheckBox hideAddressView = (CheckBox) findViewById(R.id.btnHideAddress);
        // Preference file "userInfo" in private mode. The checkbox shows the stored flag and
        // defaults to unchecked.
        hideAddressView.setChecked(getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean("SP_HIDE_SECOND_ADDRESS", false));
        hideAddressView.setOnCheckedChangeListener(new HideSecondAddressListener(this));
        TextView versionInfo = ((TextView) findViewById(R.id.versionInfo));
        // The version text is a fixed string here, not read from the installed package.
        versionInfo.setText("天气家 weatherist 3.0.0.1");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnBack: {
                finish();
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            }
            case R.id.btnFeedback: {
                // Opens the feedback prompt with the offline feedback text, then posts
                // SettingToastRunnable on the clicked view to run 500 ms later.
                com.instabug.library.Instabug.getInstance().setPrompt(getString(R.string.text_offline_feedback)).invoke();
                Runnable feedbackCallback = new SettingToastRunnable(this);
                v.postDelayed(feedbackCallback, 500);
                break;
            }
            case R.id.btnAbout: {
                LayoutInflater flater = LayoutInflater.from(this);
                View popupView = flater.inflate(R.layout.setting_about_item, null);
                // A tap anywhere on the popup goes to SettingDismissClickListener, and touches
                // outside the popup also cancel it.
                popupView.setOnClickListener(new SettingDismissClickListener(this));
                popupDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
                popupDialog.setContentView(popupView);
                popupDialog.setCanceledOnTouchOutside(true);
                popupDialog.show();
                break;
            }
            case R.id.btnLicense: {
                LayoutInflater flater = LayoutInflater.from(this);
                View popupView = flater.inflate(R.layout.setting_cancel, null);
                popupView.setOnClickListener(new SettingCancelClickListener(this));
                popupDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
                popupDialog.setContentView(popupView);
                popupDialog.setCanceledOnTouchOutside(true);
                popupDialog.show();
                break;
            }
            case R.id.btnUpdate: {
                // Without a network only a toast is shown; otherwise a toast is shown and then the
                // request is sent.
                if (!AppUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network_now));
                } else {
                    showToast("正在检测...");
                    requestLatestVersion();
                }
                break;
            }
            case R.id.btnPush: {
                Intent i = new Intent(A03_SettingActivity.this, PushSettingsActivity.class);
                // Push settings are started in a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }
            case R.id.btnVideo: {
                // The page is opened through AppUtils in a browser.
                AppUtils.openBrowser(this, "http://v.qq.com/boke/page/w/0/a/w0161bqysda.html");
                break;
            }
        }
    }

    /**
     * The JSON answer goes to VersionCheckListener and failures go to SettingErrorListener; both
     * hold this activity.
     */
    private void requestLatestVersion() {
        ApiUrls.getInstance();
        String url = ApiUrls.getLatestVersionUrl();
        ImageCache manager = ImageCache.getInstance(this);
        com.android.volley.toolbox.JsonObjectRequest request =
                new com.android.volley.toolbox.JsonObjectRequest(url, null, new VersionCheckListener(this, url), new SettingErrorListener(this));
        manager.getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back does the same as the back button: finish with the center fade transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
        // Back finishes with the fade transition; other keys go on as usual.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is created once with the first version string passed in. Later calls only re-show
     * it, so a different version or update URL is not used.
     */
    final void showUpdateDialog(final String version, final String updateUrl) {
        if (null == updateDialog) {
            LayoutInflater flater = LayoutInflater.from(A03_SettingActivity.this);
            View updateView = flater.inflate(R.layout.version_check, null);
            updateDialog = new Dialog(A03_SettingActivity.this, R.style.fullScreenDialog);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            updateDialog.setContentView(updateView, param);
            // The prompt fills the screen and is not closed by touches outside it.
            updateDialog.setCanceledOnTouchOutside(false);
            TextView versionView = (TextView) updateView.findViewById(R.id.versionNo);
            versionView.setText("最新版本：" + version);
            updateView.findViewById(R.id.btnIgnore).setOnClickListener(new SettingIgnoreClickListener(this));
            updateView.findViewById(R.id.btnDoUpdate).setOnClickListener(
                    new SettingUrlClickListener(this, updateUrl));
        }
        updateDialog.show();
    }

}
