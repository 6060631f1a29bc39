/*
 * Covers the custom camera screen and the photo screen it opens. Both screens show the weather
 * from Mlog's static fields, toggle their text colour and offer their own actions, and the camera
 * hands a taken or picked picture to the photo screen in the picturePath extra. setUp fills Mlog
 * with a city, a temperature of 23.7 and three home texts, and writes a small JPEG. The Gallery
 * provider answers picks with that JPEG's path, and two reflection helpers read the photo view's
 * current filter and its fragment shader, so filters can be compared by shader text.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.Looping;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.CurrentWeather;
import com.solrerio.uweather.data.HomeText;
import com.solrerio.uweather.icon.FilterUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The camera (opened from the share panel's "camera" entry) and the photo screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotoTest {
    /**
     * Static so that the Gallery provider, which Robolectric creates on its own, can return this
     * path.
     */
    private static File picture;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // The colour mode is static and outlives a test, so each test starts again from mode 0.
        A01_CustomCameraActivity.colorMode = 0;
        Mlog.cityName = "北京";
        Mlog.currentWeather = new CurrentWeather();
        // Only wcode and tmp are given, and both screens show tmp 23.7 as "23*".
        Mlog.currentWeather.fromJson(new JSONObject().put("wcode", "01").put("tmp", "23.7"));
        Mlog.homeTexts = new ArrayList<>();
        for (String text : new String[] {"北京今天多云", "气温18~26℃", "空气良"}) {
            HomeText homeText = new HomeText();
            homeText.fromJson(new JSONObject().put("text", text).put("font", "M").put("bg", "N"));
            Mlog.homeTexts.add(homeText);
        }
        // A real JPEG file, so that the photo screen has an image to load and the gallery has a
        // path to hand out.
        picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void cameraShowsTheOverlayTogglesTakesAndPicks() {
        // The camera screen needs the camera feature, plus camera info for both facings, before it
        // can open a camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        A01_CustomCameraActivity camera = Robolectric.buildActivity(A01_CustomCameraActivity.class,
                new Intent(app, A01_CustomCameraActivity.class)).setup().get();
        // Looping.run lets 500 ms of app time pass in steps.
        Looping.run(500);
        assertTrue(((ViewGroup) camera.findViewById(R.id.cameraPreviewLayout)).getChildAt(0) instanceof CameraPreview);
        // Each camera was registered with its facing as its id, so 0 is the back camera and it is
        // the one opened first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId()); // the back camera
        TextView temperature = camera.findViewById(R.id.cameraText_temp);
        // 23.7 shows as "23*": the fraction is dropped, not rounded.
        assertEquals("23*", temperature.getText().toString());
        assertEquals("北京今天多云", ((TextView) camera.findViewById(R.id.cameraText_forecast1)).getText().toString());
        // The date line ends with two spaces followed by Mlog.cityName.
        assertTrue(((TextView) camera.findViewById(R.id.cameraText_date)).getText().toString().endsWith("  北京"));

        camera.findViewById(R.id.cameraButton_color).performClick();
        // Starting from colour mode 0, one tap turns the text black.
        assertEquals(Color.BLACK, temperature.getCurrentTextColor());
        ImageButton flash = camera.findViewById(R.id.cameraButton_flash);
        flash.performClick();
        assertEquals(R.drawable.camera_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        camera.findViewById(R.id.cameraButton_flip).performClick();
        // Flipping reopens the preview with the front camera, which was registered as id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera

        camera.findViewById(R.id.cameraButton_photo).performClick();
        // Taking a photo writes a non-empty file into the public Pictures directory's "JCG Camera"
        // folder and opens the photo screen with that file's path.
        Intent photo = shadowOf(camera).getNextStartedActivity();
        assertEquals(A01_ShareActivity.class.getName(), photo.getComponent().getClassName());
        File taken = new File(photo.getStringExtra("picturePath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JCG Camera"),
                taken.getParentFile());
        assertTrue(taken.length() > 0);

        camera.findViewById(R.id.cameraButton_pick).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a provider with no file path for it: the camera stays
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://elsewhere/images/7")));
        assertNull(shadowOf(camera).getNextStartedActivity());
        // Registering Gallery under "gallery" lets the same kind of pick resolve to the JPEG's
        // path, which the camera hands on unchanged.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertEquals(picture.getPath(), shadowOf(camera).getNextStartedActivity().getStringExtra("picturePath"));

        camera.findViewById(R.id.cameraButton_back).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void photoScreenFiltersTogglesSharesAndGoesBack() throws Exception {
        // An empty areaid and the JPEG's path are all the photo screen is given.
        Intent intent = new Intent(app, A01_ShareActivity.class).putExtra("areaid", "").putExtra("picturePath", picture.getPath());
        A01_ShareActivity photo = Robolectric.buildActivity(A01_ShareActivity.class, intent).setup().get();
        Looping.run(500);
        GPUImageView image = photo.findViewById(R.id.filterImageView);
        // The picture was loaded into the filter view, and the weather icon, temperature, third
        // home text and date were filled from Mlog.
        assertNotNull(image.getDrawable());
        TextView temperature = photo.findViewById(R.id.indexTemperature);
        assertEquals("23*", temperature.getText().toString());
        assertEquals("空气良", ((TextView) photo.findViewById(R.id.indexForecast3)).getText().toString());
        assertTrue(((TextView) photo.findViewById(R.id.indexDate)).getText().toString().endsWith("  北京"));
        assertNotNull(((ImageView) photo.findViewById(R.id.weatherIcon)).getDrawable());

        // The strip is the first child of the filter list and holds one item per filter type, in
        // the order of FilterUtils.FilterTypes.allTypes().
        ViewGroup strip = (ViewGroup) ((ViewGroup) photo.findViewById(R.id.filterList)).getChildAt(0);
        String[] labels = {"原图", "多云", "雨天", "沙尘"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) strip.getChildAt(i).findViewById(R.id.filter_label)).getText().toString());
        }
        // Items are tapped from last to first. Each tap must set a filter whose fragment shader
        // matches a fresh filter of that type, since the instances differ, and it must give that
        // item the selected background. The neighbour checked, (i + 1) % 4, is the item tapped
        // just before for i = 2, 1 and 0, so its highlight must have gone. For i = 3 the neighbour
        // is item 0.
        for (int i = labels.length - 1; i >= 0; i--) {
            strip.getChildAt(i).performClick();
            GPUImageFilter chosen = FilterUtils.createFilter(photo, FilterUtils.FilterTypes.allTypes()[i]);
            assertEquals(shader(chosen), shader(filterOf(image)));
            assertEquals(R.drawable.filter_selected_bg, shadowOf(strip.getChildAt(i).getBackground()).getCreatedFromResId());
            assertNotEquals(R.drawable.filter_selected_bg, shadowOf(strip.getChildAt((i + 1) % 4).getBackground()).getCreatedFromResId());
        }
        strip.getChildAt(2).performClick();
        // Tapping item 2 again leaves a filter whose shader differs from the last type's.
        assertNotEquals(shader(filterOf(image)), shader(FilterUtils.createFilter(photo, FilterUtils.FilterTypes.allTypes()[3])));

        // Starting from colour mode 0, the switch turns the text black and shows the white-toggle
        // drawable.
        photo.findViewById(R.id.indexColorSwitch).performClick();
        assertEquals(Color.BLACK, temperature.getCurrentTextColor());
        assertEquals(R.drawable.atr_btn_ft_white_toggle,
                shadowOf(((ImageButton) photo.findViewById(R.id.indexColorSwitch)).getDrawable()).getCreatedFromResId());

        photo.findViewById(R.id.indexShare).performClick();
        // The share panel is the latest dialog, and its local entry is hidden.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, panel.findViewById(R.id.share_local).getVisibility());
        panel.findViewById(R.id.share_save).performClick();
        // Saving goes through the main looper. After 500 ms, the public DCIM directory holds
        // exactly one non-empty file.
        Looping.run(500);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        photo.findViewById(R.id.indexBack).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void bothScreensOpenAndToggleWithoutWeatherOrItsTemperature() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent photoIntent = new Intent(app, A01_ShareActivity.class).putExtra("picturePath", picture.getPath());
        // With no weather at all, both screens must still open and their colour toggles must still
        // work.
        Mlog.currentWeather = null;
        A01_CustomCameraActivity camera = Robolectric.buildActivity(A01_CustomCameraActivity.class).setup().get();
        camera.findViewById(R.id.cameraButton_color).performClick();
        assertEquals(Color.BLACK, ((TextView) camera.findViewById(R.id.cameraText_temp)).getCurrentTextColor());
        A01_ShareActivity photo = Robolectric.buildActivity(A01_ShareActivity.class, photoIntent).setup().get();
        photo.findViewById(R.id.indexColorSwitch).performClick();
        // The camera's tap above changed the static colour mode that setUp zeroes, and here the
        // switch gives white where it gave black in the test above.
        assertEquals(Color.WHITE, ((TextView) photo.findViewById(R.id.indexTemperature)).getCurrentTextColor());

        Mlog.currentWeather = new CurrentWeather();
        // An empty tmp gives an empty temperature line on both screens, without the "*".
        Mlog.currentWeather.fromJson(new JSONObject().put("wcode", "01").put("tmp", ""));
        camera = Robolectric.buildActivity(A01_CustomCameraActivity.class).setup().get();
        assertEquals("", ((TextView) camera.findViewById(R.id.cameraText_temp)).getText().toString());
        photo = Robolectric.buildActivity(A01_ShareActivity.class, photoIntent).setup().get();
        assertEquals("", ((TextView) photo.findViewById(R.id.indexTemperature)).getText().toString());
    }

    /**
     * Reads GPUImageView's private filter field to get the filter the view currently draws with.
     */
    private static GPUImageFilter filterOf(GPUImageView view) throws ReflectiveOperationException {
        Field field = GPUImageView.class.getDeclaredField("filter");
        field.setAccessible(true);
        return (GPUImageFilter) field.get(view);
    }

    /**
     * The fragment shader source is what tells the filter types apart in the assertions.
     */
    private static String shader(GPUImageFilter filter) throws ReflectiveOperationException {
        Field field = GPUImageFilter.class.getDeclaredField("fragmentShader");
        field.setAccessible(true);
        return (String) field.get(filter);
    }

    /** The gallery's answer for a picked picture: its file path. */
    public static final class Gallery extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with one row holding the JPEG's path, in a cursor whose columns are
         * the requested projection. The row has a single value, so it fits a one-column
         * projection.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {picture.getPath()});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The pick only reads from this provider, so writes change nothing and report nothing
         * changed.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
