/*
 * Checks how WeatherIcons turns a weather code, a mode suffix and a night flag into a drawable id.
 * It also checks how WeatherIcons builds a warning picture's name from a region code and a level.
 * The icon cases run under Robolectric because the lookup takes a Context and returns ids from the
 * app's generated R class.
 */
package com.solrerio.uweather.icon;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solrerio.uweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconsTest {
    @Test
    public void iconIsFoundByCodeNightAndModeWithFallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.weather01nw, WeatherIcons.resolveWeatherIconId(context, "01", "w", true));
        // No night picture for 02: the day one serves.
        assertEquals(R.drawable.weather02b, WeatherIcons.resolveWeatherIconId(context, "02", "b", true));
        // Codes that share a picture are mapped first.
        assertEquals(R.drawable.weather08, WeatherIcons.resolveWeatherIconId(context, "21", "", false));
        // Code 55 is expected to borrow the picture of 53 in the same mode, and an unknown code
        // such as 99 to fall back to one fixed picture for that mode.
        assertEquals(R.drawable.weather53w, WeatherIcons.resolveWeatherIconId(context, "55", "w", false));
        assertEquals(R.drawable.weathernaw, WeatherIcons.resolveWeatherIconId(context, "99", "w", false));
    }

    @Test
    public void warningPictureNameMapsProvinceCodesAndLevels() {
        assertEquals("warning_02_03", WeatherIcons.warningFileName("02", "03"));
        // A region code and a level can both be rewritten: gd2 with level 3 is expected to give
        // the 07_02 picture, while the longer gd0901 keeps its own code and only the level turns
        // into 02.
        assertEquals("warning_07_02", WeatherIcons.warningFileName("gd2", "3"));
        assertEquals("warning_gd0901_02", WeatherIcons.warningFileName("gd0901", "3"));
    }
}
