package com.instabug.wrapper.support.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.instabug.library.InstabugDelegate;

/**
 * FragmentActivity variant of the same InstabugDelegate lifecycle and touch forwarding.
 */
public class InstabugFragmentActivity extends FragmentActivity {

    private InstabugDelegate instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate field is assigned ahead of super.onCreate, so it is set for any fragment
		// callback that fires during it.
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
        // Each touch is handed to the delegate before the fragment and view hierarchy receives it.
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
