/*
 * Computes today's sunrise or sunset clock time for a coordinate, and counts whole days between
 * two formatted dates. The sun time is refined in degrees of a day, 15 per hour, until two passes
 * agree within 0.1 degrees.
 */
package com.solrerio.uweather.icon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class SunTimeUtils
{
    public static int[] calculateSunTime(double lat, double lon, boolean isSunrise)
    {
        double rad = Math.toRadians(lat);
        Calendar currentTime = Calendar.getInstance();
        Calendar epoch = Calendar.getInstance();
        epoch.set(2000, 0, 1);
        // epoch keeps the current time of day, so the millisecond difference is close to whole
        // days and the division truncates it.
        int days = (int)((currentTime.getTimeInMillis() - epoch.getTimeInMillis()) / 86400000L);
        double rawTime = 0.0D;
        double newT = 180D;
        double sinValue = Math.sin(Math.toRadians(-0.833D));
        double hourAngle;
        double offset;
        for (; Math.abs(newT - rawTime) >= 0.1D; newT = hourAngle + offset)
        {
            // each pass starts from the last estimate, the first from noon (180 degrees)
            rawTime = newT;
            // Julian centuries since 2000-01-01
            double T = (days + rawTime / 360D) / 36525D;
            double meanAnomaly = Math.toRadians(357.528D + 35999.05D * T);
            double eclipticLongitude = Math.toRadians(280.46D + 36000.777D * T + 1.915D * Math.sin(meanAnomaly)
                    + 0.02D * Math.sin(2D * meanAnomaly));
            double declination = Math.asin(Math.sin(Math.toRadians(23.4393D - T * 0.013D)) * Math.sin(eclipticLongitude));
            double greenwichHourAngle = rawTime - 180D - 1.915D * Math.sin(meanAnomaly) - Math.sin(meanAnomaly * 2D) * 0.02D
                    + 2.466D * Math.sin(2D * eclipticLongitude) - Math.sin(eclipticLongitude * 4D) * 0.053D;
            double tan = Math.tan(rad);
            // When the cosine argument falls outside -1..1, acos gives NaN; the loop test is then
            // false, the loop ends, and both returned values are 0.
            hourAngle = Math.toDegrees(Math.acos(sinValue - Math.tan(declination) * tan));
            offset = rawTime - greenwichHourAngle - lon;
            if (isSunrise)
            {
                // Sunrise takes the negative hour angle, placing it on the other side of the
                // offset from sunset.
                hourAngle = -hourAngle;
            }
        }
        // time zone offset in hours: longitude / 15 rounded to the nearest hour, e.g. 121.5 -> 8
        int GMT = (int) Math.round(lon / 15D);
        // Example: newT 95.5 with GMT 8 gives 6.3667 + 8 = 14.3667, so h is 14 and m is 22; h is
        // not wrapped into 0..23.
        int h = (int)(newT / 15D + GMT);
        int m = (int)((newT / 15D + GMT - (int)(newT / 15D + GMT)) * 60.0D);
        return (new int[]{
            h, m
        });
    }

    public static int dayDifference(String now, String next, SimpleDateFormat format) throws ParseException
    {
        int difference;
        // Equal non-null strings return 0 without parsing; otherwise both are parsed, and a
        // ParseException reaches the caller.
        if(now == null || !now.equals(next))
        {
            Date nowDate = format.parse(now);
            Date nextDate = format.parse(next);
            Calendar nowCalendar = Calendar.getInstance();
            Calendar nextCalendar = Calendar.getInstance();
            nowCalendar.setTime(nowDate);
            nextCalendar.setTime(nextDate);
            // Absolute difference truncated to whole 24-hour spans, so argument order does not
            // matter and dates 36 hours apart give 1.
            difference = Math.abs((int)((nowCalendar.getTimeInMillis() - nextCalendar.getTimeInMillis()) / 86400000L));
        }
        else
        {
            difference = 0;
        }
        return difference;
    }
}
