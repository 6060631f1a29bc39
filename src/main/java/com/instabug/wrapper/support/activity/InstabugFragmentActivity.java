package com.instabug.wrapper.support.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.instabug.library.b_2;

/**
 * FragmentActivity variant of the same b_2 lifecycle and touch forwarding.
 */
public class InstabugFragmentActivity extends FragmentActivity {

    private b_2 instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The b_2 field is assigned ahead of super.onCreate, so it is set for any fragment
		// callback that fires during it.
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
        // Each touch is handed to b_2 before the fragment and view hierarchy receives it.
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
