/*
 * Shows the cached weather over a photo from the picturePath extra. GPUImageView draws the photo
 * with a filter picked from a horizontal list, and the user can switch between white and black
 * text and share the result. Weather, forecast lines and city come from Mlog. The color mode lives
 * in the static A01_CustomCameraActivity.colorMode, so a change made here is seen by that class
 * too. showWeather rebinds everything and ends in updateColors, and captureShareImage merges the
 * filtered photo with the weather overlay.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.FilterListAdapter;
import com.solrerio.uweather.data.HomeText;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.ShareHelper;
import com.solrerio.uweather.icon.WeatherIcons;
import com.solrerio.uweather.view.HorizontalListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * This Activity helps to share weather infomation
 *
 */
public class A01_ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the areaid extra; empty when the extra is absent.
     */
    String areaId = "";
    /**
     * Path of the photo to filter; empty when the extra is absent.
     */
    String picturePath = "";
    TextView temperatureView;
    TextView forecastView1;
    TextView forecastView2;
    TextView forecastView3;
    TextView dateView;
    ImageView weatherIconView;
    GPUImageView filterImageView;
    ImageButton switchThemeButton;
    View captureView;
    FilterListAdapter filterAdapter;
    // the names list of filters
    private String[] filterNames = {"原图", "多云", "雨天", "沙尘"};
    /**
     * the filter list
     */
    private HorizontalListView filterList;
    /**
     * share helper
     */
    private ShareHelper shareHelper;
    /**
     * Callback built from this activity and handed to ShareHelper in onCreate.
     */
    private ShareHelper.ShareCallback shareCallback = new ShareShareCallback(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; the flags are set before the content view is
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.idx2);

        areaId = getIntent().getStringExtra("areaid");
        // Missing extras become empty strings, so the code below never sees null here.
        if (areaId == null)
            areaId = "";
        picturePath = getIntent().getStringExtra("picturePath");
        if (picturePath == null) {
            picturePath = "";
        }
        // init filter adapter
        filterAdapter = new FilterListAdapter(getLayoutInflater(), filterNames, picturePath);
        // initViews attaches filterAdapter to the list, so the adapter must be built before this
        // call.
        initViews();
        // Runs after initViews, which has assigned the views it writes to.
        showWeather();
        // Created last; onStart, which follows onCreate, calls its resume.
        shareHelper = new ShareHelper(this, shareCallback, false);
    }

    @Override
    protected void onStart() {
        shareHelper.resume();
        super.onStart();
    }

    @Override
    protected void onStop() {
        shareHelper.pause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        shareHelper.release();
        super.onDestroy();
    }

    /**
     * find the views and set up the filter list and image
     */
    private void initViews() {
        temperatureView = (TextView) findViewById(R.id.indexTemperature);
        Typeface tf = Typeface.createFromAsset(getAssets(), "numbers_mac.ttf");
        temperatureView.setTypeface(tf);
        forecastView1 = (TextView) findViewById(R.id.indexForecast1);
        forecastView2 = (TextView) findViewById(R.id.indexForecast2);
        forecastView3 = (TextView) findViewById(R.id.indexForecast3);
        dateView = (TextView) findViewById(R.id.indexDate);
        weatherIconView = (ImageView) findViewById(R.id.weatherIcon);
        // Taps on the share view and the color switch are routed to onClick.
        findViewById(R.id.indexShare).setOnClickListener(this);

        filterImageView = (GPUImageView) findViewById(R.id.filterImageView);
        switchThemeButton = (ImageButton) findViewById(R.id.indexColorSwitch);
        switchThemeButton.setOnClickListener(this);

        filterList = (HorizontalListView) findViewById(R.id.filterList);
        filterList.setAdapter(filterAdapter);

        captureView = findViewById(R.id.capturePreview);

        // Filter picks are handled by FilterItemClickListener, which holds this activity.
        filterList.setOnItemClickListener(new FilterItemClickListener(this));
        // Loads the photo named by picturePath into the GPUImage view, which draws it with the
        // current filter.
        filterImageView.setImage(new File(picturePath));
    }

    /**
     * update weather icon and text colors for the current color mode; with no current weather the
     * icon is the "not available" one
     */
    private void updateColors() {
        // wcode is null when no weather is cached, and the result of the icon lookup then decides
        // the fallback below.
        String wcode = Mlog.currentWeather == null ? null : Mlog.currentWeather.getWcode();

        int weatherIcon = 0;
        // Mode 0 uses white text with the "w" icons; mode 1 uses black text with the "b" icons.
        int color = A01_CustomCameraActivity.colorMode == 0 ? Color.WHITE : Color.BLACK;
        if (A01_CustomCameraActivity.colorMode == 0) {
            weatherIcon = WeatherIcons.getWeatherIconId(this, wcode, "w");
        } else {
            weatherIcon = WeatherIcons.getWeatherIconId(this, wcode, "b");
        }
        // A lookup result of 0 or less falls back to weather00.
        weatherIconView.setImageResource(weatherIcon <= 0 ? R.drawable.weather00 : weatherIcon);

        temperatureView.setTextColor(color);
        forecastView1.setTextColor(color);
        forecastView2.setTextColor(color);
        forecastView3.setTextColor(color);
        // The date is drawn at alpha 0x3C, which is 60 of 255 or about 24% opaque, in white or
        // black to match the mode.
        dateView.setTextColor(A01_CustomCameraActivity.colorMode == 0 ? 0x3CFFFFFF : 0x3C000000);
    }

    private void showWeather() {
        // The switch button's image reflects the current mode and is reset on each redraw.
        if (A01_CustomCameraActivity.colorMode == 0) {
            switchThemeButton.setImageResource(R.drawable.atr_btn_ft_lbluer_toggle);
        } else {
            switchThemeButton.setImageResource(R.drawable.atr_btn_ft_white_toggle);
        }
        if (Mlog.currentWeather != null) {
            // As on the front page, an empty temperature leaves the text as it is.
            if (!TextUtils.isEmpty(Mlog.currentWeather.getTemp())) {
                // For example, "18.6" shows as 18*; text that is not a number throws
                // NumberFormatException.
                float temperature = Float.valueOf(Mlog.currentWeather.getTemp());
                int i = (int) temperature;
                temperatureView.setText(i + "*");
            }
            // The default icon shown here is replaced by updateColors, which is called at the end
            // of this method.
            weatherIconView.setImageResource(R.drawable.weather00);
        }
        String cityLocale = Mlog.cityName;
        if (TextUtils.isEmpty(cityLocale)) {
            cityLocale = "";
            Log.i("", "NULL CITY");
        }
        // Formats the date as year/month/day without zero padding, then two spaces and the city.
        // An empty city leaves just the date and the two spaces.
        dateView.setText((new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(new Date())) + "  " + cityLocale);
        ArrayList<HomeText> homeTexts = Mlog.homeTexts;
        if (homeTexts != null) {
            // Same binding as the front page: one forecast line per entry up to three, with extra
            // entries ignored.
            switch (homeTexts.size()) {
                case 3:
                    AppUtils.bindHomeText(this.forecastView1, homeTexts.get(0));
                    AppUtils.bindHomeText(this.forecastView2, homeTexts.get(1));
                    AppUtils.bindHomeText(this.forecastView3, homeTexts.get(2));
                    break;
                case 2:
                    AppUtils.bindHomeText(this.forecastView1, homeTexts.get(0));
                    AppUtils.bindHomeText(this.forecastView2, homeTexts.get(1));
                    break;
                case 1:
                    AppUtils.bindHomeText(this.forecastView1, homeTexts.get(0));
                    break;
                case 0:
                    break;
                default:
                    if (homeTexts.size() > 3) {
                        AppUtils.bindHomeText(this.forecastView1, homeTexts.get(0));
                        AppUtils.bindHomeText(this.forecastView2, homeTexts.get(1));
                        AppUtils.bindHomeText(this.forecastView3, homeTexts.get(2));
                    } else if (homeTexts.size() > 0) {
                        AppUtils.bindHomeText(this.forecastView1, homeTexts.get(0));
                    }
                    break;
            }
        }
        // Runs last so the icon and colors match the mode after the text is bound.
        updateColors();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.indexShare: {
                // Both the back and share views play the push animation as the share dialog opens.
                findViewById(R.id.indexBack).startAnimation(AnimationUtils.loadAnimation(this, R.anim.push));
                findViewById(R.id.indexShare).startAnimation(AnimationUtils.loadAnimation(this, R.anim.push));
                shareHelper.showDialog();
                break;
            }
            case R.id.indexBack: {
                finish();
                break;
            }
            case R.id.indexColorSwitch: {
                // Toggles between 0 and 1; for example, 1 becomes (1+1)%2 = 0. The redraw then
                // makes the icon, text and button follow the new mode.
                A01_CustomCameraActivity.colorMode = (A01_CustomCameraActivity.colorMode + 1) % 2;
                showWeather();
                break;
            }
        }
    }

    /**
     * Draws the overlay view's drawing cache at the top-left of the filtered photo captured from
     * GPUImageView, so the result keeps the photo's size. If the capture is interrupted, the
     * canvas stays null and only the overlay cache is returned.
     */
    final Bitmap captureShareImage() {
        Bitmap bmpp = null;
        Canvas c = null;
        try {
            bmpp = filterImageView.capture();
            c = new Canvas(bmpp);
        } catch (InterruptedException e) {
            Log.e("", e.toString());
        }

        if (c != null) {
            captureView.buildDrawingCache();
            c.drawBitmap(captureView.getDrawingCache(), 0, 0, new Paint());
        } else {
            captureView.buildDrawingCache();
            bmpp = captureView.getDrawingCache();
        }
        return bmpp;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result seen here is passed on to ShareHelper.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
