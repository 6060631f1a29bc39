/*
 * Shows the current weather for the device's location or for a chosen place: the temperature, an
 * icon, up to three forecast lines and a background image, which all slide in on entry. onCreate
 * first draws any weather already cached in Mlog. It then starts the location client if no city is
 * known, or requests weather if none is cached. The first location fix stores coordinates and city
 * in GLOBAL_DATA and triggers the same refresh. loadWeatherData sends a Volley JSON request
 * handled by separate listener classes, and skips it if the last request was under a minute ago.
 * ShareHelper is created in onCreate and resumed, paused and released in onStart, onStop and
 * onDestroy.
 */
package com.solrerio.uweather.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.HomeText;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.icon.ShareHelper;
import com.solrerio.uweather.icon.TimeUtils;
import com.solrerio.uweather.icon.WeatherIcons;

import java.util.ArrayList;

/**
 * This is the front page activity
 */
public class A01_FrontActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "A01_FrontActivity";
    TextView forecastView1;
    TextView forecastView2;
    TextView forecastView3;
    TextView temperatureView;
    ImageView weatherIconView;
    View backgroundView;
    View contentView;
    View shareButton;
    TextView nextDayView;
    /**
     * share helper
     */
    private ShareHelper shareHelper;
    /**
     * Callback handed to ShareHelper in onCreate; it is built from this activity when the field is
     * initialized.
     */
    private ShareHelper.ShareCallback shareCallback = new FrontShareCallback(this);
    /**
     * Singleton that supplies both the image loader for backgrounds and the Volley request queue
     * for weather requests.
     */
    private ImageCache volleyManager;
    /**
     * debug or not
     */
    boolean debugMode = false;
    /**
     * home page forecast text infomations
     */
    ArrayList<HomeText> homeTexts;
    /**
     * current weather infomations
     */
    CurrentWeather currentWeather;
    /**
     * city name
     */
    private TextView cityView;
    /**
     * baidu location client and its options
     */
    private LocationClient locationClient;
    private LocationClientOption locationOption;
    /**
     * True until the first location fix is handled. While it is true, onStart restarts a stopped
     * location client and a fix may trigger a refresh.
     */
    private boolean locating = true;
    /**
     * Created lazily by showLoading and reused afterwards; it stays null if no load was started
     * with a dialog.
     */
    private ProgressDialog loadingDialog = null;
    /**
     * the location params change listener
     */
    public LocationReceiver locationReceiver;
    /**
     * when set, weather data is reloaded on resume
     */
    public static boolean resumeRefresh = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultAnimations();

        setContentView(R.layout.idx);
        // Must be set before showWeather below, which asks it for the background image loader.
        volleyManager = ImageCache.getInstance(this);

        // Views must be bound before showWeather or updateHeader write to them.
        initViews();
        // Reuses weather cached in Mlog from an earlier load so the page shows at once with no
        // request. Without a cache, the date and city header shows until the weather is loaded.
        if (Mlog.currentWeather != null) {
            // homeTexts comes from the same cache, so the forecast lines match the cached weather.
            currentWeather = Mlog.currentWeather;
            homeTexts = Mlog.homeTexts;
            showWeather();
        } else {
            updateHeader(false);
        }
        // Created after initViews because onStart calls shareHelper.resume(), and onStart follows
        // onCreate.
        shareHelper = new ShareHelper(this, shareCallback, false);
        // A known city skips location entirely. With a city but no cached weather, refreshWeather
        // loads weather using the coordinates already stored. With both known, nothing is
        // requested here.
        if (TextUtils.isEmpty(Mlog.cityName)) {
            initLocation();
        } else if (Mlog.currentWeather == null) {
            refreshWeather();
        }
    }

    /**
     * Sets up a client that asks for GPS, bd09ll coordinates and an address every 5000 ms. The
     * receiver stops it after the first fix, so the scan span only matters while no fix has come.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(5 * 1000);
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    private void initViews() {
        temperatureView = (TextView) findViewById(R.id.indexTemperature);
        // createFromAsset throws if the font file is missing from assets, so this asset must ship
        // with the app.
        Typeface tf = Typeface.createFromAsset(getAssets(), "numbers_mac.ttf");
        temperatureView.setTypeface(tf);
        forecastView1 = (TextView) findViewById(R.id.indexForecast1);
        forecastView2 = (TextView) findViewById(R.id.indexForecast2);
        forecastView3 = (TextView) findViewById(R.id.indexForecast3);
        weatherIconView = (ImageView) findViewById(R.id.weatherIcon);
        contentView = findViewById(R.id.contentView);
        backgroundView = findViewById(R.id.backgroundView);
        // Taps on both the background and the share button are routed to onClick.
        backgroundView.setOnClickListener(this);
        nextDayView = (TextView) findViewById(R.id.nextDayText);
        cityView = (TextView) findViewById(R.id.cityText);
        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the static flag is set, every resume forces a request, because isFirst=true
        // bypasses the one-minute limit in loadWeatherData.
        if (resumeRefresh) {
            loadWeatherData(true);
        }
    }

    /**
     * refresh weather data
     */
    private void refreshWeather() {
        // isFirst is true when nothing is cached yet, which makes loadWeatherData send a request
        // regardless of the last refresh time. With no network only a toast is shown and no dialog
        // is opened.
        if (AppUtils.isNetworkAvailable(this)) {
            boolean isFirst = Mlog.currentWeather == null;
            showLoading();
            loadWeatherData(isFirst);
        } else {
            showToast(getString(R.string.no_network_now));
        }
    }

    void updateHeader(final boolean imageLoaded) {
        // true shows the extra header view and replaces the city line with a fixed text. false
        // hides that view and shows the current date directly followed by the located city from
        // GLOBAL_DATA.
        if (imageLoaded) {
            nextDayView.setVisibility(View.VISIBLE);
            cityView.setText("©NextDay");
        } else {
            nextDayView.setVisibility(View.GONE);
            cityView.setText(TimeUtils.getCurrentDate() + GLOBAL_DATA.getInstance(this).getLocatedCity());
        }
    }

    final void showWeather() {
        // Nothing is drawn without weather; the log line appears only in debug mode.
        if (currentWeather == null) {
            if (debugMode) {
                Log.v(TAG, "get null data");
            }
        } else {
            String temperature = currentWeather.getTemp();
            if (!TextUtils.isEmpty(temperature)) {
                // The temperature is parsed as a float and cut toward zero, so "23.7" shows as 23*
                // and "-2.5" as -2*. A string that is not a number throws NumberFormatException,
                // and an empty one leaves the previous text.
                float f = Float.valueOf(temperature);
                int i = (int) f;
                temperatureView.setText(i + "*");
            }
            if (homeTexts != null) {
                // Binds one forecast line per entry in order, up to three. Entries past the third
                // are ignored, and an empty list binds nothing.
                switch (homeTexts.size()) {
                    case 3:
                        AppUtils.bindHomeText(forecastView1, homeTexts.get(0));
                        AppUtils.bindHomeText(forecastView2, homeTexts.get(1));
                        AppUtils.bindHomeText(forecastView3, homeTexts.get(2));
                        break;
                    case 2:
                        AppUtils.bindHomeText(forecastView1, homeTexts.get(0));
                        AppUtils.bindHomeText(forecastView2, homeTexts.get(1));
                        break;
                    case 1:
                        AppUtils.bindHomeText(forecastView1, homeTexts.get(0));
                        break;
                    case 0:
                        break;
                    default:
                        if (homeTexts.size() > 3) {
                            AppUtils.bindHomeText(forecastView1, homeTexts.get(0));
                            AppUtils.bindHomeText(forecastView2, homeTexts.get(1));
                            AppUtils.bindHomeText(forecastView3, homeTexts.get(2));
                        } else if (homeTexts.size() > 0) {
                            AppUtils.bindHomeText(forecastView1, homeTexts.get(0));
                        }
                        break;
                }
            }

            // Forecast text is set to white here, matching the white "w" icon variant chosen in
            // updateWeatherIcon.
            forecastView1.setTextColor(Color.WHITE);
            forecastView2.setTextColor(Color.WHITE);
            forecastView3.setTextColor(Color.WHITE);
            updateWeatherIcon();
            // A background value containing "http" is fetched at the screen's pixel size, for
            // example 1080 by 1920, and delivered to FrontBackgroundLoadListener. Any other value
            // keeps the date and city header.
            if (!TextUtils.isEmpty(currentWeather.getBg()) && currentWeather.getBg().contains("http")) {
                Log.v(TAG, "url:" + currentWeather.getBg());
                // 获取屏幕像素
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                // 发出网络请求，获取图片。背景图用全屏
                volleyManager.getImageLoader().get(currentWeather.getBg(), new FrontBackgroundLoadListener(this), screenWidth, screenHeight);
            } else {
                updateHeader(false);
            }
            // Runs right after the image request is queued, so the slide-in does not wait for the
            // background to arrive.
            animateIn();
        }
    }

    private void updateWeatherIcon() {
        // A null weather falls back to code "00". The "w" variant is the one the share page uses
        // with white text, and the background resource is the same fixed drawable whatever the
        // code.
        String code = currentWeather == null ? "00" : currentWeather.getWcode();
        int weatherIcon = WeatherIcons.getWeatherIconId(this, code, "w");
        backgroundView.setBackgroundResource(R.drawable.bg_1_03);
        weatherIconView.setImageResource(weatherIcon);
    }

    /**
     * ********************************
     * Animations ********************************
     */

    private void animateIn() {
        // Slides the three views into place together over 1000 ms. The temperature starts one
        // screen width to the right, the icon one width to the left, and the content one width
        // below; on a 1080-pixel-wide screen each starts 1080 px away.
        AnimatorSet animatorSet = new AnimatorSet();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(temperatureView, "translationX", new float[]{metric.widthPixels, 0});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(weatherIconView, "translationX", new float[]{-metric.widthPixels, 0});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{metric.widthPixels, 0});
        anim1.setDuration(1000);
        anim2.setDuration(1000);
        anim3.setDuration(1000);
        animatorSet.playTogether(anim1, anim2, anim3);
        animatorSet.start();
    }

    /**
     * Reverses animateIn, moving the same views from their places out to the same offsets.
     * FrontExitAnimationListener is attached to the set after it starts.
     */
    private void animateOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(temperatureView, "translationX", new float[]{0, metric.widthPixels});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(weatherIconView, "translationX", new float[]{0, -metric.widthPixels});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{0, metric.widthPixels});
        anim1.setDuration(1000);
        anim2.setDuration(1000);
        anim3.setDuration(1000);
        animatorSet.playTogether(anim1, anim2, anim3);
        animatorSet.start();
        animatorSet.addListener(new FrontExitAnimationListener(this));
    }

    /**
     * capture screen for share dialog
     *
     * @return the captured background view, without the share button
     */
    final Bitmap captureScreen() {
        // INVISIBLE rather than GONE keeps the layout unchanged, so the capture lacks the button
        // without other views shifting. The button is shown again right after the capture.
        shareButton.setVisibility(View.INVISIBLE);
        Bitmap resultBitmap = ShareHelper.captureView(backgroundView);
        shareButton.setVisibility(View.VISIBLE);
        return resultBitmap;
    }

    @Override
    protected void onStart() {
        // shareHelper already exists here, because onCreate creates it and onStart follows
        // onCreate.
        shareHelper.resume();
        super.onStart();
        if (locationClient != null && locating) {
            // onStop stopped the client before the first fix came; locating goes on.
            locationClient.start();
        }
    }

    @Override
    protected void onStop() {
        // Location is stopped whenever the page leaves view; onStart restarts it only while
        // locating is still true.
        dismissLoading();
        shareHelper.pause();
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        shareHelper.release();
        // Clears the static flag so a later instance does not force a reload on its first resume.
        resumeRefresh = false;
        super.onDestroy();
    }

    final void dismissLoading() {
        // If showLoading never ran, loadingDialog is null and this call throws; the catch logs the
        // exception and returns.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void showLoading() {
        // One dialog is created on first use and reused for later loads.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    private void playExitAnimation() {
        animateOut();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare: {
                // The push animation plays on the button while the share dialog opens.
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push));
                shareHelper.showDialog();
                break;
            }
            case R.id.backgroundView: {
                playExitAnimation();
                break;
            }
        }
    }

    /**
     * get newest weather by location, build a volley request to
     * ApiUrls.getCurrentWeatherUrl(lng, lat)
     *
     * @param isFirst is the infomation has not get ever
     */
    private void loadWeatherData(final boolean isFirst) {
        if (debugMode) {
            Log.v(TAG, "LOAD data");
        }
        // 上次刷新数据距今为0或超出一分钟则更新数据
        if (isFirst || 0L == Mlog.lastRefreshTime || (System.currentTimeMillis() - Mlog.lastRefreshTime) >= 1 * 60 * 1000 || Mlog.currentWeather == null) {
            // The time is stored before the request is sent, so the one-minute window counts from
            // the request, not from its answer.
            Mlog.lastRefreshTime = System.currentTimeMillis();
            double lng = GLOBAL_DATA.getInstance(this).getLng();
            double lat = GLOBAL_DATA.getInstance(this).getLat();
            // A chosen place in Mlog.poiInfo overrides the located coordinates. Its strings are
            // parsed with parseDouble, which throws on text that is not a number.
            if (Mlog.poiInfo != null) {
                lat = Double.parseDouble(Mlog.poiInfo.getLat());
                lng = Double.parseDouble(Mlog.poiInfo.getLng());
            }
            ApiUrls.getInstance();
            String url = ApiUrls.getCurrentWeatherUrl(lng, lat);
            if (debugMode) {
                Log.e(TAG, "url:" + url);
            }
            com.android.volley.toolbox.JsonObjectRequest request =
                    new com.android.volley.toolbox.JsonObjectRequest(url, null, new FrontWeatherResponseListener(this), new FrontErrorListener(this));
            volleyManager.getRequestQueue().add(request);
        } else {
            if (debugMode) {
                Log.v(TAG, "短时间内部重复刷新数据");
            }
            // Copies the cache into the field only when the field is empty, then redraws and
            // closes any loading dialog that refreshWeather opened.
            if (currentWeather == null && Mlog.currentWeather != null) {
                currentWeather = Mlog.currentWeather;
            }
            showWeather();
            dismissLoading();
        }
    }

    /**
     * location params receiver
     */
    public final class LocationReceiver implements BDLocationListener {
        @Override
        public final void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
            }
            // Coordinates are stored as strings on every fix, for loadWeatherData to read back.
            GLOBAL_DATA instance = GLOBAL_DATA.getInstance(A01_FrontActivity.this.getApplicationContext());
            instance.setLat(location.getLatitude() + "");
            instance.setLng(location.getLongitude() + "");
            // 获得城市区域
            if (location.getDistrict() != null && !TextUtils.isEmpty(location.getDistrict())) {
                instance.setCity(location.getCity());
                instance.setAddr(location.getAddrStr());
            }
            // 如果Mlog中的城市名字为空 则更新Mlog中的城市名字
            if (TextUtils.isEmpty(Mlog.cityName)) {
                Mlog.cityName = location.getCity();
            }
            // Only the first fix while locating is true can trigger a refresh, and only when no
            // weather is cached. The client is then stopped, so the 5-second fixes do not
            // continue.
            if (locating) {
                if (Mlog.currentWeather == null) {
                    refreshWeather();
                }
                locating = false;
                locationClient.stop();
            }
        }
    }
}
