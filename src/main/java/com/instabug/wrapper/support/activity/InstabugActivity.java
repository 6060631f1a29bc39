package com.instabug.wrapper.support.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.instabug.library.InstabugDelegate;

/**
 * Wraps Activity so that each lifecycle step and each touch is also handed to InstabugDelegate.
 */
public class InstabugActivity extends Activity {

    private InstabugDelegate instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate field is assigned before super.onCreate, so it is already set for any callback
		// that super.onCreate triggers.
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
        // Every touch passes through the delegate first, even those that child views consume later.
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
