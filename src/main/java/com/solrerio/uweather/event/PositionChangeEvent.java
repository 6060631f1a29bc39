/*
 * Serializable event reporting a new position; coordinates, city and address are all set in the
 * constructor and, with no setters, only read afterwards.
 */
package com.solrerio.uweather.event;

import java.io.Serializable;

public final class PositionChangeEvent implements Serializable {
    private double lat;
    private double lng;
    private String city;
    private String address;

    public PositionChangeEvent(double lat, double lng, String city, String address) {
        this.lat = lat;
        this.lng = lng;
        this.city = city;
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getCity() {
        return this.city;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    /**
     * Wraps city and address in single quotes and prints absent values as null, e.g.
     * "PositionChangeEvent{lat=39.9, lng=116.4, city='null', address='null'}".
     */
    @Override
    public final String toString() {
        return "PositionChangeEvent{lat=" + this.lat + ", lng=" + this.lng + ", city='" + this.city + '\'' + ", address='" + this.address + '\'' + '}';
    }
}
