package com.solrerio.uweather.data;

import java.io.Serializable;

/**
 * The place shown by one home-screen widget (a row of the WidgetLocation table).
 */
public class WidgetData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int _id;
    private String name;
    private String city;
    private String address;
    private String lat;
    private String lng;
    private String comment;
    private int widgetId;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }
}
