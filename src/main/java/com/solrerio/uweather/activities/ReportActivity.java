/*
 * Lets the user report the weather and an alarm type for a place, then posts the report as a form
 * to a server. The place is the PoiInfo passed in the intent. When there is none, it is the
 * located address and coordinates held by GLOBAL_DATA. readPoi must fill poiInfo before initViews
 * and sendReport read it. The wheel, grid, scroll task, network callbacks and dialog button are
 * separate classes, each given this activity. The map button opens MapActivity, and a later intent
 * delivered to onNewIntent can replace the point.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley_merge.toolbox.FormPostJsonRequest;
import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.IconTextAdapter;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.MessageDialog;
import com.solrerio.uweather.view.InnerGridView;
import com.solrerio.uweather.view.WheelView;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifTextView;

public class ReportActivity extends BaseActivity implements
        View.OnClickListener {

    GifTextView gifView;
    private InnerGridView gridView;
    IconTextAdapter gridAdapter;
    WheelView wheelView;
    int weatherCode;
    /**
     * Eight codes, as many as the wheel has items.
     */
    int[] weatherCodes = {0, 1, 2, 3, 13, 18, 53, 29};
    /**
     * -1 means no alarm chosen; sendReport then posts "0" instead.
     */
    int alarmIndex = -1;
    /**
     * Nine names, one per grid cell; the adapter is built from this array.
     */
    private String[] alarmNames = {"高温", "寒潮", "大风", "暴雨", "暴雪",
            "冰雹", "积水", "道路结冰", "能见度低", };

    private TextView addressView;
    private int selectedIndex = 0;

    MessageDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903054);

        // Must run before initViews, which picks the address shown from poiInfo.
        readPoi(getIntent());

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the new intent has no point, poiInfo becomes null and the label keeps its earlier
        // text.
        readPoi(intent);
        if (null != poiInfo && null != addressView) {
            addressView.setText(poiInfo.getAddress());
        }
    }

    private PoiInfo poiInfo;

    private void readPoi(Intent myIntent) {
        // A null intent leaves poiInfo as it was; an intent without the extra sets it to null.
        if (null != myIntent) {
            poiInfo = (PoiInfo) myIntent.getSerializableExtra("ACTION_REPORT_WEATHER");
        }
    }

    /**
     * Binds the views and their listeners.
     */
    private void initViews() {
        addressView = (TextView) findViewById(R.id.address);

        final GLOBAL_DATA dataManger = GLOBAL_DATA.getInstance(this);
        // The label shows the passed point's address, else the located address when that is
        // non-empty, else the layout's own text.
        if (null != poiInfo) {
            addressView.setText(poiInfo.getAddress());
        } else {
            if (!TextUtils.isEmpty(dataManger.getLocatedAddr())) {
                addressView.setText(dataManger.getLocatedAddr());
            }
        }

        findViewById(R.id.id_btn_close).setOnClickListener(this);
        findViewById(R.id.id_btn_map).setOnClickListener(this);
        gridView = (InnerGridView) findViewById(R.id.id_grid_report);
        gridAdapter = new IconTextAdapter(this, alarmNames);
        gridView.setOnItemClickListener(new ReportItemClickListener(this));
        gridView.setAdapter(gridAdapter);
        findViewById(R.id.id_btn_reported).setOnClickListener(this);

        /**
         * Wheel View
         */
        wheelView = (WheelView) findViewById(R.id.wheel_view);
        wheelView.setOffset(2);
        wheelView.setItems(java.util.Arrays.asList("晴", "多云", "阴", "阵雨", "阵雪", "雾", "霾", "浮尘"));
        // The task runs later on the UI thread, after onCreate returns, so the wheel listener set
        // below is already in place by then.
        wheelView.post(new ReportScrollTask(this));

        /**
         * GIF view
         */
        gifView = (GifTextView) findViewById(R.id.id_anim_report);

        wheelView.setOnWheelViewListener(new ReportWheelListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_close:
                finish();
                break;
            case R.id.id_btn_map:
                Intent mapIntent = new Intent(ReportActivity.this,
                        MapActivity.class);
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This puts a boolean under the same key that readPoi reads back as a PoiInfo.
                mapIntent.putExtra("ACTION_REPORT_WEATHER", true);
                startActivity(mapIntent);
                break;
            case R.id.id_btn_reported:
                // Without a network the report is never built; only a toast is shown.
                if (AppUtils.isNetworkAvailable(this)) {
                    sendReport();
                } else {
                    showToast(getString(2131230755));
                }
                break;
            default:
                break;
        }
    }

    private void sendReport() {
        final GLOBAL_DATA dataManger = GLOBAL_DATA.getInstance(this);
        // The push registration token is sent as the token field.
        final String token = XGPushConfig.getToken(ReportActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        if (poiInfo != null) {
            // Coordinates become text by concatenation, so a double such as 116.4 is sent as
            // "116.4".
            params.put("lon",  "" + poiInfo.getLng());
            params.put("lat", "" + poiInfo.getLat());
        } else {
            params.put("lon", "" + dataManger.getLng());
            params.put("lat", "" + dataManger.getLat());
        }
        // The address sent is the one shown: the point passed in, else the located one.
        params.put("add", poiInfo != null ? poiInfo.getAddress() : dataManger.getLocatedAddr());
        // weatherCode goes out as decimal text, so 3 becomes "3"; it stays 0 unless something sets
        // it.
        params.put("weather", "" + weatherCode);
        // An index of 4 is sent as "4"; the -1 sentinel is sent as "0".
        if (-1 != alarmIndex) {
            params.put("alarm", "" + alarmIndex);
        } else {
            params.put("alarm", "0");
        }

        /**
         * Making a new VolleyRequest
         */
        ApiUrls.getInstance();
        final String url = ApiUrls.getClientReportUrl();
        // Once added to the Volley queue, the request is sent asynchronously, so sendReport
        // returns at once and the outcome arrives later through the two listeners.
        FormPostJsonRequest request = new FormPostJsonRequest(url,
                new ReportResponseListener(this), new ReportErrorListener(this), params);

        // Access the RequestQueue through your singleton class.
        ImageCache.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * Shows the result dialog with the given title, text and button text, then sets its listener.
     */
    final void showResultDialog(String title, String text, String buttonText) {
        // Each call builds a new dialog and overwrites resultDialog; the close listener is
        // attached after show.
        resultDialog = new MessageDialog(this, title, text, buttonText);
        resultDialog.show();
        resultDialog.setButtonClickListener(new ReportCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the point when the activity is destroyed.
        poiInfo = null;
    }
}
