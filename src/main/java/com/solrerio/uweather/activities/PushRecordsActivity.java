/*
 * Shows stored warning push messages in a list with a back button. Expired records are deleted
 * through PushDataDao before getAll runs, so the list holds only what remains. The adapter
 * receives that list once in onCreate and is not refreshed while the screen stays open.
 */
package com.solrerio.uweather.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixbevo.db.PushDataDao;
import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.PushMessageAdapter;
import com.solrerio.uweather.data.PushData;

import java.util.ArrayList;

/**
 预警推送界面
 */
public class PushRecordsActivity extends BaseActivity implements View.OnClickListener {

    private ListView recordList;
    private PushMessageAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_records);
        recordList = (ListView) findViewById(R.id.lvPushRecord);
        findViewById(R.id.iv_back).setOnClickListener(this);
        PushDataDao.getInstance(this).deleteExpired();

        ArrayList<PushData> dataList = PushDataDao.getInstance(this).getAll();
        recordAdapter = new PushMessageAdapter(this, dataList);
        recordList.setAdapter(recordAdapter);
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
            default:
                break;
        }

    }


}
