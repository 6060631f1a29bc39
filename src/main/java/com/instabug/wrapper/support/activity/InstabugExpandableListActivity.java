package com.instabug.wrapper.support.activity;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.instabug.library.b_2;

/**
 * ExpandableListActivity variant of the same b_2 lifecycle and touch forwarding.
 */
public class InstabugExpandableListActivity extends ExpandableListActivity {

    private b_2 instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The b_2 field is set before super.onCreate, so callbacks raised during the super call
		// see a non-null field.
		instabug = new b_2(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		instabug.a();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		instabug.b();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch reaches b_2 before normal dispatch, whether or not a view consumes it.
        instabug.a(ev);
        return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instabug.c();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
