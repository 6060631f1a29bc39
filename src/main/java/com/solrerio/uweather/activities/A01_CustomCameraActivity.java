/*
 * Runs a full-screen camera screen that lays the current weather over the live preview:
 * temperature, date and city, up to three forecast lines and a weather icon. It reads that weather
 * from static Mlog fields, and the static colorMode switches the overlay between white and black.
 * The camera is opened in onResume or createPreview and released in onPause and before each flash
 * or flip switch. A photo taken here, or a gallery picture chosen here, is sent by file path with
 * the area id to A01_ShareActivity. That screen's result decides whether this one stays open or
 * finishes.
 */
package com.solrerio.uweather.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.HomeText;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.WeatherIcons;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class A01_CustomCameraActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Most recent captured photo after any rotation or mirroring; being static it outlives the
	 * instance until onDestroy recycles it.
	 */
	public static Bitmap lastPhoto;
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a return from the share
	 * screen.
	 */
	private static int requestPick = 1;
	private static int requestShare = 2;

	private CameraPreview cameraPreview;
	private Camera camera;
	/**
	 * Set as a side effect of findFrontCamera and findBackCamera on a match, so the last
	 * successful search decides it; saveCapturedPicture mirrors the photo when it is true.
	 */
	private boolean usingFrontCamera = false;
	/**
	 * Changes only when the device lists the requested flash mode, and chooses which flash button
	 * image is shown.
	 */
	private boolean flashOn = false;
	String areaId = "";
	Context ctx = this;

	TextView tempText;
	ImageView weatherIcon;
	TextView forecastText1;
	TextView forecastText2;
	TextView forecastText3;

	TextView dateText;

	ImageButton colorButton;
	ImageButton pickButton;
	ImageButton flashButton;
	FrameLayout previewContainer;

	/**
	 * 0 means white overlay, 1 black; static, so the choice carries over to the next instance of
	 * this screen.
	 */
	public static int colorMode = 0;
	boolean ready = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(2130903040);

		handler.sendEmptyMessageDelayed(1, 100);

		initViews();

		// A missing extra becomes an empty string, so the share screen never receives a null area
		// id.
		areaId = getIntent().getStringExtra("areaid");
		if (areaId == null) {
			areaId = "";
		}
	}

	private void initViews() {

		tempText = (TextView) findViewById(R.id.cameraText_temp);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "numbers_mac.ttf");
		tempText.setTypeface(tf);

		forecastText1 = (TextView) findViewById(R.id.cameraText_forecast1);
		forecastText2 = (TextView) findViewById(R.id.cameraText_forecast2);
		forecastText3 = (TextView) findViewById(R.id.cameraText_forecast3);

		dateText = (TextView) findViewById(R.id.cameraText_date);

		weatherIcon = (ImageView) findViewById(R.id.cameraIcon_weather);

		colorButton = (ImageButton) findViewById(R.id.cameraButton_color);
		colorButton.setOnClickListener(this);

		pickButton = (ImageButton) findViewById(R.id.cameraButton_pick);
		pickButton.setOnClickListener(this);

		flashButton = (ImageButton) findViewById(R.id.cameraButton_flash);
		previewContainer = (FrameLayout) findViewById(R.id.cameraPreviewLayout);
		previewContainer.setOnClickListener(this);

		showWeather();
	}

	/**
	 * Does nothing without current weather, so texts and icon keep their layout defaults; runs
	 * from initViews and again after every activity result.
	 */
	private void showWeather() {
		if (Mlog.currentWeather != null) {
			String city = Mlog.cityName;
			if (TextUtils.isEmpty(city)) {
				city = "";
			}
			// The temperature is cut to a whole number, not rounded: "23.7" is shown as 23. An
			// empty one leaves the text as it is.
			if (!TextUtils.isEmpty(Mlog.currentWeather.getTemp())) {
				Float currentTemp = Float.valueOf(Mlog.currentWeather.getTemp());
				tempText.setText(((int) ((float) currentTemp)) + "*");
			}
			// Month and day are not zero padded, and two spaces separate the date from the city,
			// which may be empty.
			dateText.setText(new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(new Date()) + "  " + city);

			ArrayList<HomeText> homeTexts = Mlog.homeTexts;
			if (homeTexts != null) {
				int size = homeTexts.size();
				// In effect the first min(size, 3) entries fill the lines in order: five entries
				// fill all three lines and the last two are not shown. A line with no entry keeps
				// its earlier text.
				switch (size) {
				case 0:
					break;
				case 1:
					AppUtils.bindHomeText(forecastText1, homeTexts.get(0));
					break;
				case 2:
					AppUtils.bindHomeText(forecastText1, homeTexts.get(0));
					AppUtils.bindHomeText(forecastText2, homeTexts.get(1));
					break;
				case 3:
					AppUtils.bindHomeText(forecastText1, homeTexts.get(0));
					AppUtils.bindHomeText(forecastText2, homeTexts.get(1));
					AppUtils.bindHomeText(forecastText3, homeTexts.get(2));
					break;
				default:
					if (size > 3) {
						AppUtils.bindHomeText(forecastText1, homeTexts.get(0));
						AppUtils.bindHomeText(forecastText2, homeTexts.get(1));
						AppUtils.bindHomeText(forecastText3, homeTexts.get(2));
					} else if (size > 0) {
						AppUtils.bindHomeText(forecastText1, homeTexts.get(0));
					}
					break;
				}
			}

			updateColors();
		}
	}

	/**
	 * Applies the current colorMode to the icon and all texts; called again whenever colorMode
	 * flips, so every text view must be set here. With no current weather the icon is the
	 * "not available" one.
	 */
	private void updateColors() {
		// The "w" or "b" argument picks the white or black icon set for the same code.
		String wcode = Mlog.currentWeather == null ? null : Mlog.currentWeather.getWcode();
		int tc;
		int resID;
		if (colorMode == 0) {
			tc = 0xFFFFFFFF; // 白色
			resID = WeatherIcons.getWeatherIconId(this, wcode, "w"); // 白色图标
		} else {
			tc = 0xFF000000; // 黑色
			resID = WeatherIcons.getWeatherIconId(this, wcode, "b"); // 黑色图标
		}
		// A result of zero or less means no icon matched, so weather00 is shown instead.
		if (resID <= 0) {
			resID = R.drawable.weather00; // 默认图标
		}
		weatherIcon.setImageResource(resID); // 更新天气图标
		tempText.setTextColor(tc);
		forecastText1.setTextColor(tc);
		forecastText2.setTextColor(tc);
		forecastText3.setTextColor(tc);
		// Alpha 0x3C is 60 of 255, about 24 percent opacity, so the date stays fainter than the
		// other texts in both modes.
		dateText.setTextColor(colorMode == 0 ? 0x3CFFFFFF : 0x3C000000); // 调整半透明
	}

	//查找前置摄像头
	private int findFrontCamera() {
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				usingFrontCamera = true;
				break;
			}
		}
		return cameraId;
	}

	//查找后置摄像头
	private int findBackCamera() {
		int cameraId = -1;
		// Search for the back facing camera
		// get the number of cameras
		int numberOfCameras = Camera.getNumberOfCameras();
		// for every camera check
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				usingFrontCamera = false;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Called when the activity is resumed from its paused state and immediately
	 * after onCreate().
	 */
	@Override
	public void onResume() {
		super.onResume();
		openCamera();
	}

	/**
	 * Any exception while opening is only logged, leaving camera null.
	 */
	private void openCamera() {
		try {
			if (!hasCamera(this)) {
				Toast toast = Toast.makeText(this, "Sorry, your phone does not have a camera!", Toast.LENGTH_LONG);
				toast.show();
				finish();
			}
			// Opens only once the preview view exists, so the call from onResume does nothing
			// until createPreview has run.
			if (camera == null && cameraPreview != null) {
				// The front search only feeds the toast. Its side effect on usingFrontCamera is
				// undone by findBackCamera when a back camera exists, so the screen starts on the
				// back camera.
				int front = findFrontCamera();
				if (front < 0) {
					Toast toast = Toast.makeText(this, "No front facing camera found.", Toast.LENGTH_LONG);
					toast.show();
				}
				camera = Camera.open(findBackCamera());
				cameraPreview.refreshCamera(camera);
			}
		} catch (Exception e) {
			Log.e("A01_CustomCamera", e.toString());
		}
	}

	/**
	 * The preview is built with camera possibly still null; openCamera then opens a camera and
	 * hands it over through refreshCamera.
	 */
	public final void createPreview() {
		// Create our Preview view and add it to the preview container.
		cameraPreview = new CameraPreview(this, camera, previewContainer);
		previewContainer.addView(cameraPreview);
		cameraPreview.setDrawingCacheEnabled(true);
		openCamera();
	}

	/**
	 * Callers release the old camera first. The search for the other facing also updates
	 * usingFrontCamera. With no camera of that facing, nothing is reopened and camera stays null
	 * from the release.
	 */
	private void flipCamera() {
		int camIndex = usingFrontCamera ? findBackCamera() : findFrontCamera();
		if (camIndex >= 0) {
			camera = Camera.open(camIndex);
			// 打开闪光灯
			if (flashOn && camIndex == 0) {
				Camera.Parameters params = camera.getParameters();
				// 检查设备是否支持闪光灯
				List<String> modes = params.getSupportedFlashModes();
				if (modes != null) {
					if (modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						flashOn = true;
					}
					camera.setParameters(params);

				}
			} else {
				// 关闭闪光灯
				Camera.Parameters params = camera.getParameters();
				// 检查设备是否支持闪光灯
				List<String> modes = params.getSupportedFlashModes();
				if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					flashOn = false;
					camera.setParameters(params);
				}
			}
			if (flashOn) {
				flashButton.setImageResource(2130837651);
			} else {
				flashButton.setImageResource(2130837650);
			}

			cameraPreview.refreshCamera(camera);
		}
	}

	/**
	 * Reopens the camera of the current facing, so the caller must have released it, then switches
	 * the flash mode to the opposite of flashOn. Parameters are applied whenever the device
	 * reports a mode list, even if the wanted mode is missing.
	 */
	private void toggleFlash() {
		int camIndex = usingFrontCamera ? findFrontCamera() : findBackCamera();
		camera = Camera.open(camIndex);

		if (flashOn) {
			// 关闭闪光灯
			Camera.Parameters params = camera.getParameters();
			// 检查设备是否支持闪光灯
			List<String> modes = params.getSupportedFlashModes();
			if (modes != null) {
				if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					flashOn = false;
				}
				camera.setParameters(params);
			}
		} else {
			// 打开闪光灯
			Camera.Parameters params = camera.getParameters();
			// 检查设备是否支持闪光灯
			List<String> modes = params.getSupportedFlashModes();
			if (modes != null) {
				if (modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					flashOn = true;
				}
				camera.setParameters(params);

			}
		}
		if (flashOn) {
			flashButton.setImageResource(2130837651);
		} else {
			flashButton.setImageResource(2130837650);
		}
		// The preview needs the new Camera object, since the old one was released.
		cameraPreview.refreshCamera(camera);
	}

	/**
	 * Called when activity loses focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	/**
	 * Check if this device has a camera
	 */
	private static boolean hasCamera(Context context) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes the JPEG at half size, turns and mirrors it as needed, and writes it at quality 100
	 * to a "JCG Camera" folder under Pictures. It then opens the share screen with that path.
	 */
	void saveCapturedPicture(byte[] data) {
		String path = null;
		FileOutputStream outStream = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inTempStorage = new byte[100 * 1024];
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		// A sample size of 2 halves each side, so a 4000x3000 shot decodes to 2000x1500.
		opt.inSampleSize = 2;
		opt.inInputShareable = true;
		opt.inDither = false;
		opt.inScaled = true;
		lastPhoto = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		Bitmap bmp = lastPhoto;

		// check orientation
		// e.g. some phones your picture is rotate 90
		Matrix matrix = new Matrix();
		boolean doRotation = false;
		// The decode fills outWidth and outHeight, so a landscape result such as 2000x1500 is
		// turned a quarter turn to 1500x2000.
		if (opt.outWidth > opt.outHeight) {
			matrix.postRotate(90);
			doRotation = true;
		}

		// if you take front picture you get mirrored images(for selfies)
		if (usingFrontCamera) {
			// preScale puts the mirror before the rotation, so selfies are flipped left to right
			// in the picture as taken.
			matrix.preScale(-1.0f, 1.0f);
			doRotation = true;
		}
		if (doRotation) {
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		}
		lastPhoto = bmp;
		try {
			File savedir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JCG Camera");
			if (!savedir.exists()) {
				if (!savedir.mkdirs()) {
					Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// The file name holds the time to the second, for example IMG_ followed by date,
			// underscore and time digits.
			String createTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
			path = savedir.getPath() + File.separator + "IMG_" + createTime + ".jpg";
			outStream = new FileOutputStream(new File(path));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (FileNotFoundException e) {
			Log.d("ASDF", "File not found: " + e.getMessage());
			Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_LONG).show();
			// As when the folder cannot be made, the share screen is not opened.
			return;
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					Log.e("A01_CustomCamera", e.toString());
				}
			}
		}

		Intent intent = new Intent(A01_CustomCameraActivity.this, A01_ShareActivity.class);
		intent.putExtra("areaid", areaId);
		intent.putExtra("picturePath", path);
		startActivityForResult(intent, requestShare);
	}

	/**
	 * Frees the pixels of the static photo and clears the reference, so lastPhoto is null once
	 * this screen is destroyed.
	 */
	private static void recycleBitmap() {
		if (lastPhoto != null && !lastPhoto.isRecycled()) {
			lastPhoto.recycle();
			System.gc();
		}
		lastPhoto = null;
	}

	/**
	 * Android 断开链接
	 */
	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cameraPreviewLayout:
			if (camera != null) {
				camera.autoFocus(autoFocusCallback);
			}
			break;
		case R.id.cameraButton_color://色彩
			// Cycles 0, 1, 0 and repaints at once without reloading weather.
			colorMode = (colorMode + 1) % 2;
			updateColors();
			break;
		case R.id.cameraButton_pick://选择照片
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, requestPick);
			break;
		case R.id.cameraButton_flash://是否打开闪光灯
			if (Camera.getNumberOfCameras() > 1) {
				releaseCamera();
				toggleFlash();
			} else {
				showToast("抱歉，您的手机只有一个摄像头!");
			}
			break;
		case R.id.cameraButton_flip://转换摄像头
			if (Camera.getNumberOfCameras() > 1) {
				releaseCamera();
				flipCamera();
			} else {
				showToast("抱歉,未找到摄像头");
			}
			break;
		case R.id.cameraButton_photo://拍照
			try {
				// takePicture is called straight after starting focus, and the JPEG bytes arrive
				// in jpegCallback. With no open camera the exception is caught and logged.
				camera.autoFocus(autoFocusCallback);
				camera.takePicture(null, null, jpegCallback);
			} catch (Exception e) {
				Log.e("A01_CustomCamera", e.toString());
			}
			break;
		case R.id.cameraButton_back:
			finish();//关闭该页面
			break;
		}
	}

	@Override
	protected void onDestroy() {
		recycleBitmap();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked image is resolved to a file path through the media DATA column before being
		// shared. A share result with "retain" keeps this screen. Any other share result,
		// including one with no data, closes it. Weather and colors are redrawn in every case.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestPick && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// A provider that gives no file path for the picture leaves the camera as it is.
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// An empty cursor or a missing column gives a null path.
				String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath != null) {
					Intent intent = new Intent(A01_CustomCameraActivity.this, A01_ShareActivity.class);
					intent.putExtra("picturePath", picturePath);
					intent.putExtra("areaid", areaId);
					startActivityForResult(intent, requestShare);
				}
			}
		} else if (requestCode == requestShare) {
			if (data != null && data.getBooleanExtra("retain", false)) {
				// flashOn is cleared first so that toggleFlash takes its other branch.
				if (flashOn) {
					flashOn = false;
					toggleFlash();
				}
			} else {
				finish();
			}
		}
		showWeather();
	}

	/**
	 * Each callback is built once per instance and holds this activity. jpegCallback goes to
	 * takePicture and autoFocusCallback to autoFocus.
	 */
	private Camera.PictureCallback fallbackPictureCallback = new CameraPictureCallback(this);

	Camera.PictureCallback rawCallback = new CustomCameraRawCallback(this);

	Camera.PictureCallback jpegCallback = new CustomCameraJpegCallback(this);

	Camera.AutoFocusCallback autoFocusCallback = new CustomCameraAutoFocusCallback(this);

	Camera.ShutterCallback shutterCallback = new CameraShutterListener(this);

	/**
	 * Receives message 1, which onCreate posts with a 100 ms delay.
	 */
	Handler handler = new CameraHandler(this);
}
