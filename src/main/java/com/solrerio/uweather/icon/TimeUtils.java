/*
 * Turns clock times and ages into short Chinese phrases and decides whether it is night.
 * isNightTime reads the device clock and passes the hour and minute to isNightAt. isNightAt takes
 * coordinates from Mlog.poiInfo when set, otherwise from GLOBAL_DATA, and compares the time
 * against two {hour, minute} pairs from SunTimeUtils.calculateSunTime.
 */
package com.solrerio.uweather.icon;

import android.content.Context;

import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    public static boolean isNightTime(Context context) {
        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        return isNightAt(context, hour, minute);
    }

    private static boolean isNightAt(Context context, int hour, int minute) {
        double latitude;
        double longitude;
        if (Mlog.poiInfo != null) {
            final PoiInfo poiInfo = Mlog.poiInfo;
            // The stored strings are parsed with Double.valueOf, which throws
            // NumberFormatException on non-numeric text.
            latitude = Double.valueOf(poiInfo.getLat());
            longitude = Double.valueOf(poiInfo.getLng());
        } else {
            final GLOBAL_DATA dataCenter = GLOBAL_DATA.getInstance(context);
            latitude = dataCenter.getLat();
            longitude = dataCenter.getLng();
        }

        // The two calls differ only in the flag. Elements 0 and 1 of the result are used as hour
        // and minute: false gives the sunset pair and true gives the sunrise pair.
        final int[] sunsetTimes = SunTimeUtils.calculateSunTime(latitude, longitude, false);
        final int sunsetHour = sunsetTimes[0];
        final int sunsetMinute = sunsetTimes[1];

        final int[] sunriseTimes = SunTimeUtils.calculateSunTime(latitude, longitude, true);
        final int sunriseHour = sunriseTimes[0];
        final int sunriseMinute = sunriseTimes[1];

        // Night means strictly before sunrise or strictly after sunset, to the minute. With
        // sunrise at 6:12 and sunset at 18:40, 6:11 is night, 6:12 and 18:40 are day, and 18:41 is
        // night.
        return hour < sunriseHour || hour == sunriseHour && minute < sunriseMinute
                || hour > sunsetHour || hour == sunsetHour && minute > sunsetMinute;
    }

    public static String formatTime(int hourOfDay, int minuteOfHour) {
        String pre;
        int hour, realHour;
        int minute;
        // Inputs are reduced mod 24 and mod 60 first, so (25, 70) formats as 1:10.
        hour = hourOfDay % 24;
        minute = minuteOfHour % 60;

        // 12-hour conversion that shows both 0 and 12 as 12; 13 gives 1.
        realHour = hour % 12;
        if (realHour == 0) {
            realHour = 12;
        }
        String time = String.format("%d:%02d", realHour, minute);
        // Prefix bands by hour: 0 midnight, 1-4 small hours, 5-7 early morning, 8-11 morning, 12
        // noon, 13-16 afternoon, 17-18 dusk, 19-23 evening. For example, (17, 5) gives the dusk
        // prefix followed by 5:05.
        if (hour == 0) {
            pre = "午夜";
        } else if (hour < 5) {
            pre = "凌晨";
        } else if (hour < 8) {
            pre = "早晨";
        } else if (hour < 12) {
            pre = "上午";
        } else if (hour == 12) {
            pre = "中午";
        } else if (hour < 17) {
            pre = "下午";
        } else if (hour < 19) {
            pre = "傍晚";
        } else {
            pre = "晚上";
        }
        return pre + time;
    }

    public static String formatPostTime(String createDay) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm"); // 12位时间格式
        Date d;
        try {
            // Input must be twelve digits in yyyyMMddHHmm form. A parse failure returns an empty
            // string.
            d = format.parse(createDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // A future time gives a negative difference, which falls into the first branch as "just
        // now".
        long diff = new Date().getTime() - d.getTime(); // 这样得到的差值是毫秒级别
        long seconds = (diff / 1000);
        long minutes = Math.abs(seconds / 60);
        // Bands: up to 15 s is "just now", 16-59 s shows seconds, 60-119 s is one minute, and 2-59
        // minutes shows minutes. For example, 150 s gives 150/60 = 2 minutes.
        if (seconds <= 15) {
            return "刚刚";
        }
        if (seconds < 60) {
            return seconds + "秒前";
        }
        if (seconds < 60 * 2) {
            return "1分钟前";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // Anything an hour old or older reads the same, so a post from days ago still shows "1
        // hour ago".
        return "1小时前";
    }
}
