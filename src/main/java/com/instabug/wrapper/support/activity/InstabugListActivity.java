package com.instabug.wrapper.support.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.instabug.library.InstabugDelegate;

/**
 * ListActivity variant of the same InstabugDelegate lifecycle and touch forwarding.
 */
public class InstabugListActivity extends ListActivity {

    private InstabugDelegate instabug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate field is set before super.onCreate, so it is never null for callbacks made
		// during that call.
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
        // Touches go to the delegate before normal dispatch, including touches the list consumes.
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
