package com.instabug.wrapper.support.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;

import com.instabug.library.b_2;

/**
 * PreferenceActivity variant of the same b_2 lifecycle and touch forwarding.
 */
public class InstabugPreferenceActivity extends PreferenceActivity {

    private b_2 instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The b_2 field is assigned before super.onCreate, so preference setup done in the super
		// call already sees it.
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
        // Every touch goes to b_2 before the preference views receive it.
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
