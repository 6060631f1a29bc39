package com.instabug.wrapper.support.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;

import com.instabug.library.InstabugDelegate;

/**
 * PreferenceActivity variant of the same InstabugDelegate lifecycle and touch forwarding.
 */
public class InstabugPreferenceActivity extends PreferenceActivity {

    private InstabugDelegate instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate field is assigned before super.onCreate, so preference setup done in the super
		// call already sees it.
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
        // Every touch goes to the delegate before the preference views receive it.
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
