/*
 * Pins the text TimeUtils builds from clock values and from update stamps. formatTime takes an
 * hour from 0 to 23 and a minute, and is expected to give a 12-hour clock behind a word for the
 * part of the day. formatPostTime takes a yyyyMMddHHmm stamp and is expected to say how long ago
 * it was.
 */
package com.solrerio.uweather.icon;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeUtilsTest {
    @Test
    public void clockTextNamesThePartOfTheDay() {
        assertEquals("午夜12:05", TimeUtils.formatTime(0, 5));
        assertEquals("凌晨4:59", TimeUtils.formatTime(4, 59));
        assertEquals("中午12:00", TimeUtils.formatTime(12, 0));
        assertEquals("下午1:30", TimeUtils.formatTime(13, 30));
        assertEquals("晚上11:09", TimeUtils.formatTime(23, 69));
    }

    @Test
    public void updateTimeReadsAsTimeAgo() {
        // Stamps are built from the current clock in this pattern, so each case stays a fixed
        // distance from now whenever the test runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        long now = System.currentTimeMillis();
        // Minutes are the finest unit, and a time ahead of now reads as just now.
        assertEquals("刚刚", TimeUtils.formatPostTime(format.format(new Date(now + 60000L))));
        assertEquals("5分钟前", TimeUtils.formatPostTime(format.format(new Date(now - 5 * 60000L))));
        assertEquals("1小时前", TimeUtils.formatPostTime(format.format(new Date(now - 3 * 3600000L))));
        // A stamp that does not match the pattern is expected to give an empty string rather than
        // throw.
        assertEquals("", TimeUtils.formatPostTime("soon"));
    }
}
