/*
 * Hosts the main weather screen: a header with place and times, a today panel, and a lower panel
 * that swaps between a week summary and a week detail fragment, all inside a scroll view with
 * pull-to-refresh and a sliding drawer of places. Data moves over the Otto bus. A refresh or a
 * place change posts LocationUpdateEvent, and each LoadFinishedEvent that follows counts towards
 * three, at which point the spinner stops and the guide may scroll. Alarms are fetched separately
 * with Volley and shown as a header icon. onCreate must build the views and drawer before the
 * first refresh, and onDestroy undoes each registration.
 */
package com.solrerio.uweather.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixbevo.listener.ShakeDetector;
import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;
import com.solrerio.uweather.anim.SkyBackgroundDrawable;
import com.solrerio.uweather.anim.WeatherAnimView;
import com.solrerio.uweather.event.LocationUpdateEvent;
import com.solrerio.uweather.event.LoadFinishedEvent;
import com.solrerio.uweather.event.PositionChangeEvent;
import com.solrerio.uweather.event.RefreshBgEvent;
import com.solrerio.uweather.event.ThemeChangeEvent;
import com.solrerio.uweather.event.WeekSelectEvent;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.NowAlarm;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.ShareHelper;
import com.solrerio.uweather.icon.TimeUtils;
import com.solrerio.uweather.icon.WeatherIcons;
import com.solrerio.uweather.view.DrawerView;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeatherMainActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so it outlives one instance until onDestroy sets it back to -1; updateTodayDetail
     * and onResume compare it with now against a two-minute window.
     */
    public static long lastRefreshTime = -1;
    View rootView;
    SlidingMenu slidingMenu;
    DrawerView drawerView;

    private Toast exitToast;
    private ShakeDetector shakeDetector;
    private FragmentTodayDetail todayDetailFragment;
    private FragmentWeekSummary weekSummaryFragment;
    private FragmentWeekDetail weekDetailFragment;

    /**
     * Alarms handed to WarningActivity when the warning icon is tapped.
     */
    List<NowAlarm.WEntity> alarms;
    /**
     * Time of the last accepted week-type change; it starts at 0, so the first change always
     * passes the 600 ms check.
     */
    long lastWeekChangeTime;
    private ShareHelper shareHelper;
    /**
     * Set by onPositionChanged and read by onResume to decide whether a chosen place must be
     * replayed.
     */
    private boolean positionPending;
    private PositionChangeEvent pendingPosition;
    /**
     * Stays -1 until a round of three loads first completes; updateTimeText falls back to it, and
     * onChangeWeekType scrolls the guide only once it is set.
     */
    long lastRefreshSuccess = -1;
    /**
     * LoadFinishedEvents seen in the current round; reset at each refresh and each place change.
     */
    private int refreshCount = 0;

    /**
     * True while the week detail fragment is shown; passed to the guide controller as the current
     * panel.
     */
    boolean weekDetailSelected = false;
    GuideController guideController;

    // receiver for location refresh event
    private BroadcastReceiver locationReceiver = new LocationRefreshReceiver(this);
    private Runnable timeTextUpdater = new PeriodicRefreshTask(this);

    private ShareHelper.ShareCallback shareCallback = new WeatherMainShareCallback(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Mlog.getBus().register(this);
        setContentView(R.layout.activity_drawer_layout);
        requestLocationPermission();
        // initViews creates drawerView, which updateLocationText and refreshLocation read, so it
        // must run before them.
        initViews();

        shareHelper = new ShareHelper(this, shareCallback);

        MobclickAgent.updateOnlineConfig(this);

        // One receiver serves both broadcast actions.
        IntentFilter intentFilter = new IntentFilter("LOCATION_REFRESH_ACTION");
        intentFilter.addAction("ACTION_REFRESH");
        registerReceiver(locationReceiver, intentFilter);
        registerPush();
        initShakeDetector();
        // The first load, for the place the drawer starts on.
        updateLocationText();
        refreshLocation();
    }

    private void initShakeDetector()
    {
        // The detector is registered here and unregistered in onDestroy; updateTodayDetail turns
        // shake handling on and off by loading state.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.register();
        shakeDetector.setListener(new OpenReportListener(this));
    }

    @Override
    protected void onStart()
    {
        // The share helper's lifecycle follows the activity's start and stop.
        shareHelper.resume();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        shareHelper.pause();
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);

        // Replays a place chosen while this screen was away. The week panel is reset and a
        // LocationUpdateEvent posted, then the event is cleared so it fires only once.
        if (positionPending && pendingPosition != null)
        {
            onChangeWeekType(new WeekSelectEvent(0));
            weekDetailFragment.clearStatus();
            Mlog.getBus().post(new LocationUpdateEvent(
                    pendingPosition.getLat(), pendingPosition.getLng()));
            pendingPosition = null;
        }

        // Within two minutes of lastRefreshTime the today panel gets state 3 and shaking is off;
        // for example, 90 s after it, 90000 < 120000, so this branch runs. Outside the window the
        // state is left as it was.
        if (System.currentTimeMillis() - lastRefreshTime < 2 * DateUtils.MINUTE_IN_MILLIS)
        {
            todayDetailFragment.setLoadingState(3);
            shakeDetector.setShakeEnabled(false);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        // A position picked while the screen was shown is already published; only one picked
        // after this is replayed on resume.
        pendingPosition = null;
    }

    @Override
    protected void onDestroy()
    {
        drawerView.destroyView();
        shareHelper.release();
        Mlog.getBus().unregister(this);
        // Reset so the next instance starts outside the two-minute window.
        lastRefreshTime = -1;
        // unregisterReceiver throws if the receiver is not registered; the try keeps that, or a
        // failing detector, from skipping super.onDestroy.
        try
        {
            shakeDetector.unregister();
            unregisterReceiver(locationReceiver);
        }
        catch (Exception ignored)
        {
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results go to the share helper first, for share flows it started.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initViews()
    {
        // init fragments
        todayDetailFragment = (FragmentTodayDetail) getSupportFragmentManager().findFragmentById(R.id.fragmentTodayDetail);
        weekSummaryFragment = new FragmentWeekSummary();
        weekDetailFragment = new FragmentWeekDetail();
        // Runs before drawerView and shakeDetector exist; the drawerView null check in
        // updateTodayDetail is what lets this early call succeed.
        onChangeWeekType(new WeekSelectEvent(0));

        rootView = findViewById(R.id.drawerInclude);

        ViewUtils.findView(rootView, R.id.drawerLeftImg).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.drawerRightImg).setOnClickListener(this);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(rootView, R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(0xFF00B3A1, 0xFF071F3B, 0xFF7F7F7F);
        swipeRefreshLayout.setOnRefreshListener(new WeatherMainRefreshListener(this));
        drawerView = new DrawerView(this);
        slidingMenu = drawerView.initSlidingMenu();

        // Both tasks are posted to the root view's queue rather than run now, so they run only
        // after onCreate has returned.
        rootView.post(timeTextUpdater);
        rootView.post(new WeatherMainLayoutTask(this));
        final WeatherAnimView weatherAnimView = (WeatherAnimView) ViewUtils.findView(rootView, R.id.weatherAnimView);
        guideController = new GuideController(this);
        final NestedScrollView nestedScrollView = (NestedScrollView) ViewUtils.findView(rootView, R.id.scrollView);
        nestedScrollView.setOnScrollChangeListener(new WeatherMainScrollListener(this,
                nestedScrollView, weatherAnimView, swipeRefreshLayout));

        ImageView warnImg = (ImageView) ViewUtils.findView(rootView, R.id.warnImg);
        warnImg.setOnClickListener(this);

        slidingMenu.a(new WeatherMainMenuListener(this, nestedScrollView));
    }

    private void registerPush()
    {
        XGPushConfig.enableDebug(this, false);
        XGPushManager.registerPush(getApplicationContext(), new XgPushCallback(this));
    }

    final void refreshLocation()
    {
        drawerView.requestData();
        double lat, lng;
        PoiInfo poiInfo = drawerView.getCurrentInfo();
        try
        {
            // With no drawer place, the device's located coordinates are used.
            if (poiInfo == null)
            {
                GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(this);
                lat = globalData.getLat();
                lng = globalData.getLng();
            }
            else
            {
                // Double.valueOf throws on a null or non-numeric string, which sends control to
                // the catch below.
                lat = Double.valueOf(poiInfo.getLat());
                lng = Double.valueOf(poiInfo.getLng());
            }
            // Reset before the loads start, so their three LoadFinishedEvents are counted from
            // zero.
            resetRefreshCount();
            requestAlarmData();

            Mlog.getBus().post(new LocationUpdateEvent(lat, lng));
        }
        catch (Exception ignored)
        {
            // On any failure, the location service is started through an intent limited to this
            // package, a wait message is shown, and the spinner is left running.
            Intent intent = new Intent("com.solrerio.uweather.ACTION_LOC_OPEN");
            intent.setPackage(this.getPackageName());
            startService(intent);
            showToast("请稍等,未获取到位置信息");
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(rootView, R.id.swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void resetRefreshCount()
    {
        refreshCount = 0;
    }

    private void onRefreshRound()
    {
        // refreshing ends once three loads have finished
        if (++refreshCount >= 3)
        {
            lastRefreshSuccess = System.currentTimeMillis();
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(rootView, R.id.swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);

            NestedScrollView nestedScrollView = (NestedScrollView) ViewUtils.findView(rootView, R.id.scrollView);
            // A result of -1 means the guide needs no scroll.
            int destY = guideController.advanceGuide(slidingMenu.g(), nestedScrollView.getScrollY(), weekDetailSelected);
            if (destY != -1)
            {
                nestedScrollView.smoothScrollTo(0, destY);
            }
        }
    }

    final void adjustLayoutHeights()
    {
        int titleHeight = ViewUtils.findView(rootView, R.id.drawerRight).getHeight();
        // Example: a 1920 px decor view and a 200 px header give 1720, so the today panel and the
        // week panel each fill exactly the space under the header.
        int layoutHeight = getWindow().getDecorView().getHeight() - titleHeight;

        // The fragment's view may not exist yet; then only the other two steps apply.
        if (todayDetailFragment.getView() != null)
        {
            ViewGroup.LayoutParams params = todayDetailFragment.getView().getLayoutParams();
            params.height = layoutHeight;
            todayDetailFragment.getView().setLayoutParams(params);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(rootView, R.id.swipeRefreshLayout);
        // The spinner appears at the header's bottom edge and can be pulled down to twice the
        // header height.
        swipeRefreshLayout.setProgressViewOffset(false, titleHeight, titleHeight * 2);

        View fragmentParent = ViewUtils.findView(rootView, R.id.fragmentParent);
        ViewGroup.LayoutParams fragmentParentParams = fragmentParent.getLayoutParams();
        fragmentParentParams.height = layoutHeight;
        fragmentParent.setLayoutParams(fragmentParentParams);

        rootView.post(new WeatherMainAnimTask(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The share button animates both header icons, then opens the share dialog.
            case R.id.drawerRightImg:
                ViewUtils.findView(rootView, R.id.drawerLeftImg)
                        .startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_menu_in));
                ViewUtils.findView(rootView, R.id.drawerRightImg)
                        .startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_menu_in));
                shareHelper.showDialog();
                break;
            case R.id.drawerLeftImg:
                // Toggles the menu: g() chooses whether f() or d() is called.
                if (slidingMenu.g())
                {
                    slidingMenu.f();
                }
                else
                {
                    slidingMenu.d();
                }
                break;
            case R.id.warnImg:
                Intent intent = new Intent(this, WarningActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The alarm list travels in the intent as an array extra.
                intent.putExtra("PARAMS_WARNING_ENTITY", alarms.toArray(new NowAlarm.WEntity[1]));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        if (slidingMenu.g() || slidingMenu.h())
        {
            slidingMenu.f();
        }
        else if (shareHelper.isDialogShowing())
        {
            shareHelper.hideDialog();
        }
        else
        {
            // Double press to exit. The toast is built once and reused. While it is still on
            // screen its view has a parent, so a second press in that time finishes every
            // activity; otherwise the press only shows the toast.
            if (exitToast == null)
            {
                exitToast = Toast.makeText(this, getString(R.string.app_exit_app_toast), Toast.LENGTH_SHORT);
            }
            if (exitToast.getView().getParent() == null)
            {
                exitToast.show();
            }
            else
            {
                finishAllActivities();
            }
        }

    }

    @com.squareup.otto.Subscribe
    public void onPositionChanged(PositionChangeEvent event)
    {
        // Brings the drawer's list and data up to date for the new place.
        drawerView.updateData();
        drawerView.requestData();
        // Kept so that onResume can replay it if this screen was not in front.
        pendingPosition = event;
        TextView title = (TextView) ViewUtils.findView(rootView, R.id.title);
        TextView subTitle = (TextView) ViewUtils.findView(rootView, R.id.subTitle);
        TextView refreshTimeText = (TextView) ViewUtils.findView(rootView, R.id.refTimeText);
        title.setText(event.getCity());
        subTitle.setText(event.getAddress());
        Calendar calendar = Calendar.getInstance();
        refreshTimeText.setText(TimeUtils.formatTime(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)));

        NestedScrollView nestedScrollView = (NestedScrollView) ViewUtils.findView(rootView, R.id.scrollView);
        // Back to the top with the summary panel; clearing weatherList drops the previous place's
        // week data.
        nestedScrollView.scrollTo(0, 0);
        onChangeWeekType(new WeekSelectEvent(0));
        weekDetailFragment.clearStatus();
        weekSummaryFragment.weatherList = null;
        // A new round: onRefreshRound counts this place's three loads only.
        resetRefreshCount();
        Mlog.getBus().post(new LocationUpdateEvent(
                event.getLat(), event.getLng()));
        // Set after the event is posted; onResume reads it together with pendingPosition.
        positionPending = true;
        requestAlarmData();
    }

    final void updateTodayDetail()
    {
        if (drawerView != null)
        {
            // Any drawer entry other than position 0 gets state 1, with shake off.
            if (drawerView.selPosition != 0)
            {
                todayDetailFragment.setLoadingState(1);
                shakeDetector.setShakeEnabled(false);
            }
            else
            {
                // Position 0: more than two minutes since lastRefreshTime gives state 2 and turns
                // shake on, otherwise state 3. With lastRefreshTime at -1 the gap spans nearly the
                // whole epoch, so the result is state 2.
                if (System.currentTimeMillis() - lastRefreshTime > 2 * DateUtils.MINUTE_IN_MILLIS)
                {
                    todayDetailFragment.setLoadingState(2);
                    shakeDetector.setShakeEnabled(true);
                }
                else {
                    todayDetailFragment.setLoadingState(3);
                    shakeDetector.setShakeEnabled(false);
                }
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onChangeWeekType(WeekSelectEvent event)
    {
        // Debounce: an event 400 ms after the last accepted one is dropped, while one 700 ms after
        // it runs.
        if (System.currentTimeMillis() - lastWeekChangeTime < 600)
        {
            return;
        }
        lastWeekChangeTime = System.currentTimeMillis();
        updateTodayDetail();
        Fragment fragment;
        // Mode 1 shows the detail fragment and, for any index other than -1, queues that week
        // index for it; every other mode shows the summary.
        if (event.getMode() == 1)
        {
            weekDetailSelected = true;
            fragment = weekDetailFragment;
            if (event.getWeekIndex() != -1)
            {
                weekDetailFragment.setPendingIndex(event.getWeekIndex());
            }
        }
        else
        {
            weekDetailSelected = false;
            fragment = weekSummaryFragment;
        }
        // commitAllowingStateLoss lets the swap go through even after the state is saved, as with
        // a bus event while paused; such a swap is not kept if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.switch_in, R.anim.switch_out)
                .replace(R.id.fragmentParent, fragment)
                .commitAllowingStateLoss();

        // Only on a switch to detail while the guide is showing, and only after one full refresh,
        // is the scroll target recomputed; the scroll is posted so it runs after the fragment
        // swap.
        if (event.getMode() == 1 && guideController.isGuideShown())
        {
            // update scroll guide offset
            if (lastRefreshSuccess != -1)
            {
                NestedScrollView nestedScrollView = (NestedScrollView) ViewUtils.findView(rootView, R.id.scrollView);
                int destY = guideController.advanceGuide(slidingMenu.g(), nestedScrollView.getScrollY(), true);
                if (destY != -1)
                {
                    nestedScrollView.post(new ScrollToRunnable(this, nestedScrollView, destY));
                }
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onRefreshComplete(LoadFinishedEvent event)
    {
        onRefreshRound();
    }

    @com.squareup.otto.Subscribe
    public void onRefreshBg(RefreshBgEvent event)
    {
        updateWeatherAnim();
    }

    @com.squareup.otto.Subscribe
    public void onThemeChange(ThemeChangeEvent event)
    {
        updateWeatherAnim();
    }

    final void updateLocationText()
    {
        TextView title = (TextView) ViewUtils.findView(rootView, R.id.title);
        TextView subTitle = (TextView) ViewUtils.findView(rootView, R.id.subTitle);
        final PoiInfo poiInfo = drawerView.getCurrentInfo();
        // With no drawer place, the located city and address are shown. A place with no city shows
        // its name as the title.
        if (poiInfo == null)
        {
            GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(this);
            title.setText(globalData.getLocatedCity());
            subTitle.setText(globalData.getLocatedAddr());
        }
        else
        {
            title.setText(TextUtils.isEmpty(poiInfo.getCity())
                    ? poiInfo.getName() : poiInfo.getCity());
            subTitle.setText(poiInfo.getAddress());
        }
    }

    final void updateTimeText()
    {
        String upTime = null;

        // The current weather's post time is preferred; if there is none, or it formats to empty,
        // the time of the last complete refresh is used.
        if (Mlog.currentWeather != null)
        {
            upTime = TimeUtils.formatPostTime(Mlog.currentWeather.getUpTime());
        }

        if (TextUtils.isEmpty(upTime))
        {
            upTime = AppUtils.formatUpdateTime(lastRefreshSuccess);
        }

        // The refresh time always shows the present clock hour and minute.
        Calendar calendar = Calendar.getInstance();
        String refTime = TimeUtils.formatTime(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

        TextView updateTimeText = (TextView) ViewUtils.findView(rootView, R.id.updTimeText);
        TextView refTimeText = (TextView) ViewUtils.findView(rootView, R.id.refTimeText);
        updateTimeText.setText(upTime);
        refTimeText.setText(refTime);
        updateTodayDetail();
    }

    final void updateWeatherAnim()
    {
        String wCode;
        if (Mlog.currentWeather == null)
        {
            // -1 stands for no weather code, both when there is no current weather and when its
            // code is empty.
            wCode = "-1";
        }
        else
        {
            wCode = Mlog.currentWeather.getWcode();
        }


        int code = TextUtils.isEmpty(wCode) ? -1 : Integer.valueOf(wCode);
        WeatherAnimView weatherAnimView = (WeatherAnimView) ViewUtils.findView(rootView, R.id.weatherAnimView);
        View header = ViewUtils.findView(rootView, R.id.drawerRight);

        // Both views are padded by the header height so their content starts below it.
        weatherAnimView.setPadding(0, header.getHeight(), 0, 0);
        ViewUtils.findView(rootView, R.id.swipeRefreshLayout).setPadding(0, header.getHeight(), 0, 0);
        PoiInfo poiInfo = Mlog.poiInfo;
        // Without a place, the animation is not given new weather.
        if (poiInfo != null)
        {
            weatherAnimView.setWeather(Double.valueOf(poiInfo.getLat()),
                    Double.valueOf(poiInfo.getLng()), code);
        }
    }

    final Bitmap createShareBitmap()
    {
        View todayDetailLayout = ViewUtils.findView(rootView, 2131492968);
        ImageView bgImageView = (ImageView) ViewUtils.findView(rootView, R.id.weatherAnimView);
        View header = ViewUtils.findView(rootView, R.id.drawerRight);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;

        int width = header.getWidth();
        int topHeight = header.getHeight();

        int bottomHeight = todayDetailLayout.getHeight();
        // Sized to the header width and the header plus today panel height; for example, 1080 by
        // 200 + 1700 = 1900.
        Bitmap bitmap = Bitmap.createBitmap(width, topHeight + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable weatherBg = bgImageView.getBackground();
        // The sky is drawn over the screen height, then its overlay at full alpha from the screen
        // height to the bitmap bottom, covering any part taller than the screen. A 1920 px screen
        // and a 2100 px bitmap give an overlay band from 1920 to 2100. Bounds and alpha are then
        // restored so the on-screen background is unchanged.
        if (weatherBg != null && weatherBg instanceof SkyBackgroundDrawable)
        {
            SkyBackgroundDrawable skyBackgroundDrawable = (SkyBackgroundDrawable) weatherBg;
            Rect oldBounds = new Rect(skyBackgroundDrawable.getBounds());
            int previousAlpha = skyBackgroundDrawable.getOverlayAlpha();
            skyBackgroundDrawable.setBounds(0, 0, width, screenHeight);
            skyBackgroundDrawable.draw(canvas);
            skyBackgroundDrawable.setOverlayAlpha(0xFF);
            skyBackgroundDrawable.setBounds(0, screenHeight, width, bitmap.getHeight());
            skyBackgroundDrawable.drawOverlay(canvas);
            skyBackgroundDrawable.setBounds(oldBounds);
            skyBackgroundDrawable.setOverlayAlpha(previousAlpha);
        }
        header.draw(canvas);
        // Shifting by the header height places the today panel directly beneath the header.
        canvas.translate(0, topHeight);
        todayDetailLayout.draw(canvas);

        return bitmap;
    }


    final void updateAlarmIcon(List<NowAlarm.WEntity> alarms)
    {
        ImageView warnImg = (ImageView) ViewUtils.findView(rootView, R.id.warnImg);
        // A null list hides the icon; any other list, even an empty one, shows it.
        if (alarms != null)
        {

            warnImg.setVisibility(View.VISIBLE);
            // A single alarm picks a drawable by the name built from its W4 and W6; getIdentifier
            // returns 0 when no drawable has that name, so a fixed fallback is used. Any other
            // count uses the default icon.
            if (alarms.size() == 1)
            {
                NowAlarm.WEntity alarm = alarms.get(0);
                String fileName = WeatherIcons.warningFileName(alarm.getW4(), alarm.getW6());
                int resId = getResources().getIdentifier(fileName, "drawable", getPackageName());
                if (resId != 0)
                {
                    warnImg.setImageResource(resId);
                }
                else
                {
                    warnImg.setImageResource(R.drawable.geo_yellow8);
                }
            }
            else
            {
                warnImg.setImageResource(R.drawable.geo_yellow_default);
            }
        }
        else
        {
            warnImg.setVisibility(View.GONE);
        }
    }


    private void requestAlarmData()
    {
        // init params
        String lng = "", lat = "";
        PoiInfo poiInfo = drawerView.getCurrentInfo();
        if (poiInfo == null)
        {
            GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(this);
            // Appending to the empty string turns each double into text.
            lng += globalData.getLng();
            lat += globalData.getLat();
        }
        else
        {
            lng = poiInfo.getLng();
            lat = poiInfo.getLat();
        }
        ApiUrls.getInstance();
        // Longitude is passed before latitude.
        String url = ApiUrls.getAlarmUrl(lng, lat);
        // weather alarm request
        long start = System.currentTimeMillis();
        // With a null JSON body, Volley sends the request as a GET; the success listener also gets
        // the URL and the start time.
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new WeatherAlarmListener(this, url, start),
                new WeatherMainErrorListener(this));
        ImageCache.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Removes, in place, alarms whose W4 occurs more than once and whose W2 is empty, then returns
     * the same list. Example: W4 values a, a, b, with W2 empty only on the second, give counts
     * a:2, b:1; two keys against three entries means the second is removed. Null lists and lists
     * of at most one entry come back unchanged. If every copy of a repeated W4 has an empty W2,
     * all of them are removed.
     */
    static List<NowAlarm.WEntity> filterDuplicateAlarms(List<NowAlarm.WEntity> src)
    {
        if (src != null && src.size() > 1)
        {
            Map<String, Integer> countPairs = new HashMap<>(src.size());
            for (NowAlarm.WEntity info : src)
            {
                if (countPairs.get(info.getW4()) != null)
                {
                    countPairs.put(info.getW4(), countPairs.get(info.getW4()) + 1);
                }
                else
                {
                    countPairs.put(info.getW4(), 1);
                }
            }
            // Equal sizes mean every W4 is distinct, so the removal pass is skipped.
            if (countPairs.size() != src.size())
            {
                // Removing through the iterator avoids ConcurrentModificationException while the
                // loop walks the list.
                for (Iterator<NowAlarm.WEntity> iterator = src.iterator();
                     iterator.hasNext(); )
                {
                    NowAlarm.WEntity info = iterator.next();
                    if (countPairs.get(info.getW4()) > 1
                            && TextUtils.isEmpty(info.getW2()))
                    {
                        iterator.remove();
                    }
                }
            }
        }
        return src;
    }
    private void requestLocationPermission()
    {
        // Runtime location permissions are checked only above LOLLIPOP_MR1, where Android grants
        // them at run time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {

            int isHasLocationPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (isHasLocationPermissions != PackageManager.PERMISSION_GRANTED)
            {
                if (isHasLocationPermissions == PackageManager.PERMISSION_DENIED)
                {
                    // Fine and coarse location are requested together, with request code 100.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            100);
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            default:
                break;

        }
    }
}
