/*
 * Checks that every ApiUrls builder starts at the base set in the uweather.backend system
 * property, and at the built-in address once that property is cleared.
 */
package com.solrerio.uweather.icon;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class ApiUrlsTest {
    @Test
    public void everyAddressStartsAtTheSettingOrElseTheCodesAddress() {
        // Set first, so each address below begins with this base.
        System.setProperty("uweather.backend", "http://127.0.0.1:9000");
        // Callers pass the longitude first; it stays first in the path.
        assertEquals("http://127.0.0.1:9000/api/weather/v2/ob/coor/116.4/39.9.json", ApiUrls.getCurrentWeatherUrl("116.4", "39.9"));
        assertEquals("http://127.0.0.1:9000/api/weather/v2/alarm/coor/116.4/39.9.json", ApiUrls.getAlarmUrl("116.4", "39.9"));
        // a device language that writes a decimal comma still sends points
        Locale device = Locale.getDefault();
        // Under the German default, a locale-aware format would write 116,400000. The expected
        // text keeps the point and six decimals.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("http://127.0.0.1:9000/api/weather/v2/summary/plot/coor/116.400000/39.900000.json",
                    ApiUrls.getDailySummaryCoorUrl(116.4, 39.9));
            assertEquals("http://127.0.0.1:9000/api/weather/v2/hourly/plot/coor/116.400000/39.900000.json",
                    ApiUrls.getHourlyCoorUrl(116.4, 39.9));
        } finally {
            // Restored in finally so that a failing assertion does not leave later tests under the
            // German locale.
            Locale.setDefault(device);
        }
        assertEquals("http://127.0.0.1:9000/api/weather/v2/summary/plot/area/101010100.json", ApiUrls.getDailySummaryAreaUrl("101010100"));
        assertEquals("http://127.0.0.1:9000/api/weather/v2/hourly/plot/area/101010100.json", ApiUrls.getHourlyAreaUrl("101010100"));
        assertEquals("http://127.0.0.1:9000/api/device/v1/token/update/old/new.json", ApiUrls.getTokenUpdateUrl("old", "new"));
        // The query is URL-encoded as UTF-8: a space becomes + and & becomes %26.
        assertEquals("http://127.0.0.1:9000/api/serach/v2/area?query=%E5%8C%97%E4%BA%AC+a%26b", ApiUrls.getSearchUrl("北京 a&b"));
        assertEquals("http://127.0.0.1:9000/app/version/latest.json", ApiUrls.getLatestVersionUrl());

        // without the setting (other test classes leave it set), the code's own address
        System.clearProperty("uweather.backend");
        assertEquals("https://backend.example:8883/api/device/v1/push/switch.json", ApiUrls.getPushSwitchUrl());
    }
}
