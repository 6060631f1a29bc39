package com.instabug.wrapper.support.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.instabug.library.b_2;

/**
 * Wraps Activity so that each lifecycle step and each touch is also handed to b_2.
 */
public class InstabugActivity extends Activity {

    private b_2 instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The b_2 field is assigned before super.onCreate, so it is already set for any callback
		// that super.onCreate triggers.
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
        // Every touch passes through b_2 first, even those that child views consume later.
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
