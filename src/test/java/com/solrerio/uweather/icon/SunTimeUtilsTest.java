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
    }

    @Test
    public void dayDifferenceIsWholeDaysEitherWay() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        assertEquals(2, SunTimeUtils.dayDifference("2026030100", "2026022700", format));
        assertEquals(2, SunTimeUtils.dayDifference("2026022700", "2026030100", format));
        assertEquals(0, SunTimeUtils.dayDifference("2026030100", "2026022801", format));
        assertEquals(0, SunTimeUtils.dayDifference("2026030100", "2026030100", format));
    }
}
