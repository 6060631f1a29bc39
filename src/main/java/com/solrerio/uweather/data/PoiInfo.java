/*
 * A serializable record of one place: name, city, address, latitude and longitude as text, phone
 * number, postcode, free comment, a city code and an int id. Instances are built either empty and
 * then filled through the setters, or through the six-argument constructor. The fixed
 * serialVersionUID keeps the serialized form stable.
 */
package com.solrerio.uweather.data;

import java.io.Serializable;

/**
 * A saved or picked place; coordinates are kept as the strings the callers parse.
 */
public class PoiInfo implements Serializable {
    /**
     * Held fixed so that objects serialized before a compatible field change still deserialize;
     * every field type must stay serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until set_id is called, since neither constructor sets it.
     */
    private int _id;
    private String name;
    private String city;
    private String address;
    /**
     * Kept as text, so callers must parse it before use; DrawerView passes it to Double.valueOf,
     * which throws on a non-numeric string.
     */
    private String lat;
    private String lng;
    private String phonenum;
    private String postcode;
    private String comment;
    private String cityCode;

    /**
     * Leaves every field null and _id at 0.
     */
    public PoiInfo() {
    }

    /**
     * Longitude comes before latitude here, the reverse of the field order; since both are
     * Strings, a call with swapped arguments still compiles.
     */
    public PoiInfo(String name, String city, String address, String lng, String lat, String cityCode) {
        this.name = name;
        this.city = city;
        this.address = address;
        this.lng = lng;
        this.lat = lat;
        this.cityCode = cityCode;
    }

    public int get_id() {
        return _id;
    }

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

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
