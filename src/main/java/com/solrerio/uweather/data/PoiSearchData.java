package com.solrerio.uweather.data;

/**
 * One hit of the backend place search, filled by Gson from the reply's array items.
 */
public class PoiSearchData {
    private String cityTitle;
    private String countyAddress;
    private String city;
    private String lng;
    private String lat;

    public String getCityTitle() {
        return cityTitle;
    }

    public String getCountyAddress() {
        return countyAddress;
    }

    /** The hit as a place the address helpers can save or show. */
    public PoiInfo toPoiInfo() {
        return new PoiInfo(cityTitle, city, countyAddress, lng, lat, "");
    }
}
