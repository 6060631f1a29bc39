/*
 * Builds request URLs for weather, device, version and search endpoints by joining the address
 * from base() with a fixed path and the caller's values. Every builder is static and calls base()
 * each time, so a changed system property applies to the next URL built. Values are inserted as
 * given, except the search query, which is URL-encoded; the getInstance singleton holds no state.
 */
package com.solrerio.uweather.icon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class ApiUrls
{
    private static ApiUrls instance = null;

    private ApiUrls()
    {
    }

    /**
     * The backend address; the system property uweather.backend points it at another server.
     */
    private static String base()
    {
        return System.getProperty("uweather.backend", "https://backend.example:8883");
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ApiUrls getInstance()
    {
        if (instance == null)
        {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * This String overload inserts lat and lng exactly as given, so the caller controls their
     * format.
     */
    public static String getCurrentWeatherUrl(String lat, String lng)
    {
        return (new StringBuilder()).append(base()).append("/api/weather/v2/ob/coor/").append(lat).append("/").append(lng).append(".json").toString();
    }

    /**
     * StringBuilder appends a double through Double.toString, which always uses a dot, e.g. 39.9
     * gives "39.9", unlike the six-decimal %f builders below.
     */
    public static String getCurrentWeatherUrl(double lat, double lng)
    {
        return (new StringBuilder()).append(base()).append("/api/weather/v2/ob/coor/").append(lat).append("/").append(lng).append(".json").toString();
    }

    public static String getForecast24hUrl(String lat, String lng)
    {
        return (new StringBuilder()).append(base()).append("/api/weather/v2/fc/24h/coor/").append(lat).append("/").append(lng).append(".json").toString();
    }

    public static String getDailySummaryAreaUrl(String areaId)
    {
        // %s inserts areaId unencoded; a null areaId becomes the text "null".
        return String.format((new StringBuilder()).append(base()).append("/api/weather/v2/summary/plot/area/%s.json").toString(), new Object[] {
            areaId
        });
    }

    public static String getDailySummaryCoorUrl(double lat, double lng)
    {
        // Locale.US keeps the decimal point, "39.900000", whatever the device language.
        return String.format(Locale.US, (new StringBuilder()).append(base()).append("/api/weather/v2/summary/plot/coor/%f/%f.json").toString(), new Object[] {
            Double.valueOf(lat), Double.valueOf(lng)
        });
    }

    public static String getNowcastUrl(String lat, String lng)
    {
        return (new StringBuilder()).append(base()).append("/api/weather/v2/nc/coor/").append(lat).append("/").append(lng).append(".json").toString();
    }

    public static String getHourlyAreaUrl(String areaId)
    {
        return String.format((new StringBuilder()).append(base()).append("/api/weather/v2/hourly/plot/area/%s.json").toString(), new Object[] {
            areaId
        });
    }

    public static String getHourlyCoorUrl(double lat, double lng)
    {
        // Same Locale.US formatting as the summary URL: %f always writes six decimals, e.g. 116.4
        // becomes "116.400000".
        return String.format(Locale.US, (new StringBuilder()).append(base()).append("/api/weather/v2/hourly/plot/coor/%f/%f.json").toString(), new Object[] {
            Double.valueOf(lat), Double.valueOf(lng)
        });
    }

    public static String getLatestVersionUrl()
    {
        return base() + "/app/version/latest.json";
    }

    public static String getBatchCurrentWeatherUrl(String mLocations)
    {
        // mLocations is appended after the '?' unchanged, so it must already be a complete,
        // encoded query string.
        return (new StringBuilder()).append(base()).append("/api/weather/v2/ob/batch/coor.json?").append(mLocations).toString();
    }

    public static String getPositionUpdateUrl(String deviceId, String lat, String lng)
    {
        // deviceId, lat and lng are joined with '/' unencoded, so a value containing '/' adds path
        // segments.
        return (new StringBuilder()).append(base()).append("/api/device/v1/pos/update/").append(deviceId).append("/").append(lat).append("/").append(lng).append(".json").toString();
    }

    public static String getTokenRegisterUrl(String deviceId)
    {
        return (new StringBuilder()).append(base()).append(String.format("/api/device/v1/token/reg/%s.json", new Object[] { deviceId })).toString();
    }

    public static String getTokenUpdateUrl(String deviceId, String token)
    {
        // Both values go through %s unencoded, e.g. device "d1" and token "t9" give
        // "/api/device/v1/token/update/d1/t9.json".
        return (new StringBuilder()).append(base()).append(String.format("/api/device/v1/token/update/%s/%s.json", new Object[] { deviceId, token })).toString();
    }

    public static String getPushSwitchUrl()
    {
        return base() + "/api/device/v1/push/switch.json";
    }

    public static String getClientReportUrl()
    {
        return base() + "/api/weather/v2/client/report";
    }

    public static String getAlarmUrl(String lat, String lng)
    {
        return (new StringBuilder()).append(base()).append("/api/weather/v2/alarm/coor/").append(lat).append("/").append(lng).append(".json").toString();
    }

    public static String getSearchUrl(String query)
    {
        try
        {
            // URLEncoder uses form encoding, so "new york" becomes "new+york" and non-ASCII
            // characters become %XX escapes of their UTF-8 bytes.
            query = URLEncoder.encode(query, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // the query is used unencoded
        }
        return (new StringBuilder()).append(base()).append("/api/serach/v2/area?query=").append(query).toString();
    }
}
