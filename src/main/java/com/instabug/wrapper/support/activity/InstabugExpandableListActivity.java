package com.instabug.wrapper.support.activity;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.instabug.library.InstabugDelegate;

/**
 * ExpandableListActivity variant of the same InstabugDelegate lifecycle and touch forwarding.
 */
public class InstabugExpandableListActivity extends ExpandableListActivity {

    private InstabugDelegate instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate field is set before super.onCreate, so callbacks raised during the super call
		// see a non-null field.
		instabug = new InstabugDelegate(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		instabug.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		instabug.onPause();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch reaches the delegate before normal dispatch, whether or not a view consumes it.
        instabug.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instabug.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
