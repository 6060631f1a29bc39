/*
 * Checks that calculateSunTime returns an hour and minute in plausible ranges that shift with
 * longitude, and that dayDifference counts whole days in either order.
 */
package com.solrerio.uweather.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class SunTimeUtilsTest {
    @Test
    public void sunRisesInTheMorningAndSetsInTheEvening() {
        int[] rise = SunTimeUtils.calculateSunTime(39.9, 116.4, true);
        int[] set = SunTimeUtils.calculateSunTime(39.9, 116.4, false);
        assertTrue(rise[0] >= 4 && rise[0] <= 7);
        assertTrue(set[0] >= 16 && set[0] <= 19);
        assertTrue(rise[1] >= 0 && rise[1] < 60 && set[1] >= 0 && set[1] < 60);
        // the same zone (UTC+8) and latitude: 5.1 degrees further east, the sun rises about 20
        // minutes earlier
        int[] west = SunTimeUtils.calculateSunTime(31.2, 116.4, true);
        int[] east = SunTimeUtils.calculateSunTime(31.2, 121.5, true);
        // The sun moves 15 degrees an hour, or 4 minutes a degree. So 5.1 degrees east gives about
        // 20.4 minutes, and the range 18 to 23 allows for rounding.
        int earlier = west[0] * 60 + west[1] - east[0] * 60 - east[1];
        assertTrue(String.valueOf(earlier), earlier >= 18 && earlier <= 23);
    }

    @Test
    public void dayDifferenceIsWholeDaysEitherWay() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        assertEquals(2, SunTimeUtils.dayDifference("2026030100", "2026022700", format));
        // Swapping the arguments gives the same positive count.
        assertEquals(2, SunTimeUtils.dayDifference("2026022700", "2026030100", format));
        // Twenty-three hours apart is not a whole day, so the result is 0.
        assertEquals(0, SunTimeUtils.dayDifference("2026030100", "2026022801", format));
        assertEquals(0, SunTimeUtils.dayDifference("2026030100", "2026030100", format));
    }
}
