package com.solrerio.uweather.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One point of the minute-level precipitation series: its time (yyyyMMddHHmm) and intensity.
 */
public class RainData {
    private String time;
    private float value;

    public String getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        time = jsonObject.optString("time");
        // Throws JSONException if value is missing or not numeric, by which point time is already
        // replaced.
        value = (float) jsonObject.getDouble("value");
    }
}
