/*
 * Runs the first-launch guide: a ViewPager of banner pages with one indicator dot per page and a
 * skip button. When the VERSION_CONTROL2 flag in the userInfo preferences is already false,
 * onCreate forwards to WeatherMainActivity and finishes without building any views. Otherwise,
 * tapping the skip button or flinging left on the last page calls openMainScreen. That method
 * opens the main screen and stores false, so later launches skip the guide. Pager touches pass
 * through a GestureDetector, and onFling is its only callback that acts.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.BannerPagerAdapter;
import com.solrerio.uweather.icon.AppUtils;

/*
 * app导航界面
 */
public class GalleryImageActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    private ViewPager viewPager;
    BannerPagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    FrameLayout container;
    /**
     * Built with this activity as its listener, so the overridden gesture callbacks below receive
     * its events.
     */
    GestureDetector gestureDetector = new GestureDetector(this);
    int pageWidth;
    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The same file and key are written by openMainScreen.
        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The key defaults to true, so the guide shows until openMainScreen stores false; after
        // that, launches go straight to the main screen.
        if (!prefs.getBoolean("VERSION_CONTROL2",true)) {
            Intent intent = new Intent(this, WeatherMainActivity.class);
            startActivity(intent);
            this.finish();
        }else {
            measurePageWidth();
            container = (FrameLayout) findViewById(R.id.container);
            View imgPassBtn = findViewById(R.id.img_next);
            imgPassBtn.setOnClickListener(this);
            viewPager = (ViewPager) findViewById(R.id.vp_banner);
            pagerAdapter = new BannerPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            /* 循环添加指示器 */
            LinearLayout indicatorLayoutContainer = (LinearLayout) findViewById(R.id.ll_indicators_container);
            // One dot per adapter page; spacing comes from a 10 dp left margin on each dot. The
            // dot matching the pager's current item, which is 0 right after setAdapter, starts
            // selected.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ImageView point = new ImageView(this);
                point.setImageResource(i == viewPager.getCurrentItem() ? R.drawable.ic_rollball_selected : R.drawable.ic_rollball_unselected);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = AppUtils.dpToPx(this, 10);
                indicatorLayoutContainer.addView(point, lp);
            }
            // The page listener is given this activity, the dot container and the skip button.
            viewPager.addOnPageChangeListener(new GalleryPageChangeListener(this, indicatorLayoutContainer, imgPassBtn));
            viewPager.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's answer; every callback here returns false, so the touch is not
        // consumed and the pager still pages normally.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a leftward fling of more than 120 px on the third and last page (currentPage is
        // one-based) leaves the guide.
        if((e1.getX() - e2.getX()) > 120 && currentPage == 3){
            //Fling left
            openMainScreen();
  }
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    private void measurePageWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pageWidth = dm.widthPixels * 4;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_next:
                openMainScreen();
                break;
            default:
                break;
        }
    }
    /*进入主界面*/
    private void openMainScreen() {
        Intent intent = new Intent(this, WeatherMainActivity.class);
        startActivity(intent);
        // finish only schedules the close, so the preference write after it still runs; commit
        // stores the value synchronously.
        this.finish();
       /*更新应用启动状态*/
        prefsEditor.putBoolean("VERSION_CONTROL2", false);
        prefsEditor.commit();
    }
}
