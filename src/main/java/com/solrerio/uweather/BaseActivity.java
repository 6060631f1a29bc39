package com.solrerio.uweather;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * Base activity that keeps a static stack of live activities, reports analytics on resume and
 * pause, and applies one-shot transition animations.
 */
public class BaseActivity extends FragmentActivity {
    /** The enter animation of next transition */
    private static int entryEnterAnim = 0;
    /** The exit animation of next transition */
    private static int entryExitAnim = 0;
    /** The finish enter animation of next transition */
    private static int finishEnterAnim = 0;
    /** The finish exit animation of next transition */
    private static int finishExitAnim = 0;
    /** The enter animation of current transition */
    private int enterAnim;
    /** The exit animation of current transition */
    private int exitAnim;
    private int finishEnterAnimCurrent;
    private int finishExitAnimCurrent;

    private boolean stopped = false;

    private long lastStopTime = 0;

    /** LinkedList Activity stack */
    private static java.util.LinkedList<Activity> activityStack = new java.util.LinkedList<Activity>();
	
    /**
     * Counts resumed activities across the app; it relies on every resume being matched by one
     * pause.
     */
    private static int resumedCount = 0;
	
	@Override
    protected void onResume() {
        super.onResume();

        com.umeng.analytics.MobclickAgent.onResume(this);

        resumedCount++;
        String name = getComponentName().getClassName();

	}

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
	protected void onPause() {
		super.onPause();

        com.umeng.analytics.MobclickAgent.onPause(this);

        resumedCount--;
        String name = getComponentName().getClassName().replace(getPackageName(), "");

	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

	}

    @Override
    protected void onStop() {
    	super.onStop();
        stopped = true;
        // The stop time is recorded only when no process of this package is in the foreground,
        // i.e. the whole app went to the background.
        if (!isAppInForeground())
        	lastStopTime = System.currentTimeMillis();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // push activity stack who is running
        pushActivity(this);

        // Set entry animation
        if (entryEnterAnim != 0 || entryExitAnim != 0) {
            enterAnim = entryEnterAnim;
            exitAnim = entryExitAnim;
        }

        // Set finish animation
        if (finishEnterAnim != 0 || finishExitAnim != 0) {
            finishEnterAnimCurrent = finishEnterAnim;
            finishExitAnimCurrent = finishExitAnim;
        }

        // Reset the next transition animation
        resetAnimations();

    }

    @Override
    protected void onDestroy() {
        // pop the activity from the stack
        popActivity(this);

        super.onDestroy();

    }

    /**
     * Push the activity to the end of stack.
     * @param activity the activity who is running
     */
    private static synchronized void pushActivity(android.app.Activity activity) {
        // Removing first keeps each activity at most once and moves a re-pushed one to the end.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * Pop the activity from the stack.
     * @param activity the activity who is finished
     */
    private static synchronized void popActivity(android.app.Activity activity) {
        activityStack.remove(activity);
        // When the last activity leaves, the first time only sets skipExitCheck, and later times
        // only touch the application context.
        if (activityStack.isEmpty()) {
        	if(skipExitCheck){
            	activity.getApplicationContext();
        	} else{
        		skipExitCheck = true;
        	}
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press on the menu key is consumed so it reaches neither the superclass nor the
        // system.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) { // Process long press menu key
            // Don't spread long press menu key event.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

	}

    /**
     * Reset the next transition animation
     */
    private static void resetAnimations() {
        entryEnterAnim = 0;
        entryExitAnim = 0;
        finishEnterAnim = 0;
        finishExitAnim = 0;
    }

    /**
     * Set default animation just for next transition
     */
    protected final void setDefaultAnimations() {
        enterAnim = R.anim.right_push_in;
        exitAnim = R.anim.right_push_out;

        finishEnterAnimCurrent = R.anim.right_push_in;
        finishExitAnimCurrent = R.anim.right_push_out;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (enterAnim != 0 || exitAnim != 0) {
            // The transition is overridden once when the window first attaches and then cleared,
            // so it is not replayed.
            overridePendingTransition(enterAnim, exitAnim);
            enterAnim = 0;
            exitAnim = 0;
        }
    }
    
    @Override
    public void finish() {
        super.finish();

        // The finish animation is applied after super.finish so it replaces the default close
        // transition.
        if (finishEnterAnimCurrent != 0 || finishExitAnimCurrent != 0) {
            overridePendingTransition(finishEnterAnimCurrent, finishExitAnimCurrent);
            finishEnterAnimCurrent = 0;
            finishExitAnimCurrent = 0;
        }
    }

	private static boolean skipExitCheck = true;
	
    protected static void finishAllActivities() {
    	// finish is asynchronous, so the stack is not modified while this loop walks it by index.
    	for (int i=0;i<activityStack.size();i++) {
    		activityStack.get(i).finish();
    	}
	}
    
    private boolean isStopped() {
        return stopped;
    }
    
    public final void showToast(String text) {
        // Toasts are suppressed between onStop and the next onStart.
        if (!TextUtils.isEmpty(text) && !isStopped()) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }
    
    private boolean isAppInForeground() {
        Context context = getApplicationContext();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String mPackageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager
                .getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.processName.equals(mPackageName)
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
