/*
 * A mutable record of one received push message: title, description, a custom comment, its time as
 * a long, and a row id.
 */
package com.solrerio.uweather.data;

/**
 * One received push message, as kept in the push records.
 */
public class PushData {
    /**
     * Only set_id writes this, and no getter reads it back; it stays 0 until set.
     */
    private int _id;
    private String title;
    private String desc;
    private String customcomment;
    private long time;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCustomcomment() {
        return customcomment;
    }

    public void setCustomcomment(String customcomment) {
        this.customcomment = customcomment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
