/*
 * Holds one day of a weekly forecast as a plain mutable value: the date, morning and afternoon
 * weather codes and texts, an air-quality value and hint, wind angle, speed and description, high
 * and low temperature, and a class string. Callers fill it through the setters and read it back
 * through the getters. clone gives a field-by-field copy, and toString prints every field for
 * logging.
 */
package com.solrerio.uweather.data;

public class WeekWeatherData  implements Cloneable{
    private String time; //  日期
    private String wcode_am; //上午天气现象代码
    private String wcode_pm; //下午天气现象代码
    private String w_am; //上午天气现象
    private String w_pm; //下午天气现象
    private float aqi; //空气质量
    private String tip_aqi; //空气质量提示	ps： 字符型
    private float wdir; //风向角，
    private float ws; // 风速

    private String wdirdesc; //风向描述
    private float tmax; //最高气温
    private float tmin; //最低气温
    private String wclass;

    /**
     * Leaves every field at its default, null for strings and 0.0 for floats, until the setters
     * run.
     */
    public WeekWeatherData() {

    }

    /**
     * Object.clone copies each field, so the strings are shared between original and copy, which
     * is harmless because String is immutable. Since the class implements Cloneable, super.clone
     * does not throw; the catch branch would return this rather than a copy.
     */
    @Override
    public WeekWeatherData clone() {
        WeekWeatherData copy;
        try {
            copy = (WeekWeatherData)super.clone();
        } catch (CloneNotSupportedException e) {
            copy = this;
        }
        return copy;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWcode_am() {
        return wcode_am;
    }

    public void setWcode_am(String wcode_am) {
        this.wcode_am = wcode_am;
    }

    public String getWcode_pm() {
        return wcode_pm;
    }

    public void setWcode_pm(String wcode_pm) {
        this.wcode_pm = wcode_pm;
    }

    public String getW_am() {
        return w_am;
    }

    public void setW_am(String w_am) {
        this.w_am = w_am;
    }

    public String getW_pm() {
        return w_pm;
    }

    public void setW_pm(String w_pm) {
        this.w_pm = w_pm;
    }

    public float getAqi() {
        return aqi;
    }

    /**
     * Takes an int, which widens to the float field, so a value set here always reads back whole,
     * for example 75 becomes 75.0.
     */
    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getTip_aqi() {
        return tip_aqi;
    }

    public void setTip_aqi(String tip_aqi) {
        this.tip_aqi = tip_aqi;
    }

    public float getWdir() {
        return wdir;
    }

    public void setWdir(float wdir) {
        this.wdir = wdir;
    }

    public float getWs() {
        return ws;
    }

    public void setWs(float ws) {
        this.ws = ws;
    }

    public String getWdirdesc() {
        return wdirdesc;
    }

    public void setWdirdesc(String wdirdesc) {
        this.wdirdesc = wdirdesc;
    }

    public float getTmax() {
        return tmax;
    }

    public void setTmax(float tmax) {
        this.tmax = tmax;
    }

    public float getTmin() {
        return tmin;
    }

    public void setTmin(float tmin) {
        this.tmin = tmin;
    }

    public String getWclass() {
        return wclass;
    }

    public void setWclass(String wclass) {
        this.wclass = wclass;
    }

    @Override
    public String toString() {
        // String fields print inside quotes and a null one prints as 'null', for example
        // time='null'; float fields print bare, for example tmax=25.0.
        return "WeekWeatherData{" +
                "time='" + time + '\'' +
                ", wcode_am='" + wcode_am + '\'' +
                ", wcode_pm='" + wcode_pm + '\'' +
                ", w_am='" + w_am + '\'' +
                ", w_pm='" + w_pm + '\'' +
                ", aqi=" + aqi +
                ", tip_aqi='" + tip_aqi + '\'' +
                ", wdir=" + wdir +
                ", ws=" + ws +
                ", wdirdesc='" + wdirdesc + '\'' +
                ", tmax=" + tmax +
                ", tmin=" + tmin +
                ", wclass='" + wclass + '\'' +
                '}';
    }
}
