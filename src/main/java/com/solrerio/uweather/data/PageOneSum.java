/*
 * Holds one summary entry as four strings, which fromJson reads from a JSON object.
 */
package com.solrerio.uweather.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PageOneSum {
    private String tbegin;
    private String tend;
    private String tip;
    private String wcode;

    public String getTend() {
        return tend;
    }

    public void setTend(String tend) {
        this.tend = tend;
    }

    public String getTbegin() {
        return tbegin;
    }

    public void setTbegin(String tbegin) {
        this.tbegin = tbegin;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getWcode() {
        return wcode;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }

    /**
     * Unlike the other fromJson methods here, this one has no null check, so a null object throws
     * NullPointerException. A missing key gives an empty string.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        tbegin = jsonObject.optString("tbegin");
        tend = jsonObject.optString("tend");
        tip = jsonObject.optString("tip");
        wcode = jsonObject.optString("wcode");
    }

    @Override
    public String toString() {
        // Prints tend before tbegin, the reverse of the field order.
        return "PageOneSum [tend=" + tend + ", tbegin=" + tbegin + ", tip="
                + tip + ", wcode=" + wcode + "]";
    }


}
