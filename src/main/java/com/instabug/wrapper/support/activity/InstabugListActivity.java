package com.instabug.wrapper.support.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.instabug.library.b_2;

/**
 * ListActivity variant of the same b_2 lifecycle and touch forwarding.
 */
public class InstabugListActivity extends ListActivity {

    private b_2 instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The b_2 field is set before super.onCreate, so it is never null for callbacks made
		// during that call.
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
        // Touches go to b_2 before normal dispatch, including touches the list consumes.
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
