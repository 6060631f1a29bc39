/*
 * Shows four push switches whose states are stored as ints under keys s1 to s4 in the
 * PushSettingsActivity preferences. A value of 1 means on, and a missing key also counts as on.
 * showSettings copies those values into the check boxes. Each box click sends the opposite of the
 * stored value to the server as a PushSettingsRequest on the Volley queue held by ImageCache. The
 * switch index and new state go to the response listener, and toggleSetting itself does not write
 * the preference.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.R;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;

/**
 * 推送设置界面
 */

public class PushSettingsActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox stateBox1;
    private CheckBox stateBox2;
    private CheckBox stateBox3;
    private CheckBox stateBox4;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);
        initViews();
    }

    private void initViews() {
        prefs = getSharedPreferences("PushSettingsActivity", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        findViewById(R.id.iv_push_records).setOnClickListener(this);
        stateBox1 = (CheckBox) findViewById(R.id.push_state1);
        stateBox1.setOnClickListener(this);
        stateBox2 = (CheckBox) findViewById(R.id.push_state2);
        stateBox2.setOnClickListener(this);
        stateBox3 = (CheckBox) findViewById(R.id.push_state3);
        stateBox3.setOnClickListener(this);
        stateBox4 = (CheckBox) findViewById(R.id.push_state4);
        stateBox4.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        showSettings();
    }
    /* 刷新开关的状态 */
    final void showSettings() {
        // Any stored value other than 1 shows as unchecked, and a missing key shows as checked.
        if (prefs.getInt("s1", 1) == 1) {
            stateBox1.setChecked(true);
        } else {
            stateBox1.setChecked(false);
        }
        if (prefs.getInt("s2", 1) == 1) {
            stateBox2.setChecked(true);
        } else {
            stateBox2.setChecked(false);
        }
        if (prefs.getInt("s3", 1) == 1) {
            stateBox3.setChecked(true);
        } else {
            stateBox3.setChecked(false);
        }
        if (prefs.getInt("s4", 1) == 1) {
            stateBox4.setChecked(true);
        } else {
            stateBox4.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.push_state1:
                toggleSetting(1);
                break;
            case R.id.push_state2:
                toggleSetting(2);
                break;
            case R.id.push_state3:
                toggleSetting(3);
                break;
            case R.id.push_state4:
                toggleSetting(4);
                break;
            case R.id.iv_push_records:
                Intent intent = new Intent(this, PushRecordsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /* 向服务端提交开关切换 */
    private void toggleSetting(int index) {
        ApiUrls.getInstance();
        String url = ApiUrls.getPushSwitchUrl();
        // Flips the stored value rather than reading the box: a stored 0 gives 1, and any other
        // value gives 0. For example, with box 2 stored as 1, the query becomes ?s2=0.
        int state = prefs.getInt("s"+index, 1) == 0 ? 1 : 0;
        url = url + "?" + "s" + index + "=" + state;
        PushSettingsRequest request = new PushSettingsRequest(this,
                url,
                new PushSettingsResponseListener(this, index, state),
                new PushSettingsErrorListener(this));
        ImageCache.getInstance(getApplicationContext()).getRequestQueue()
                .add(request);
    }


}
