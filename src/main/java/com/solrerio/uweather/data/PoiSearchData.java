package com.solrerio.uweather.data;

/**
 * One hit of the backend place search, filled by Gson from the reply's array items.
 */
public class PoiSearchData {
    private String areaid;
    private String name;
    private String city;
    private String province;
    private String lng;
    private String lat;

    /** Row title: the place's name. */
    public String getCityTitle() {
        return name;
    }

    /** Row subtitle: the province and city the place lies in. */
    public String getCountyAddress() {
        return province + " " + city;
    }

    /** The hit as a place the address helpers can save or show. */
    public PoiInfo toPoiInfo() {
        // The address joins province, city and name with no spaces; areaid becomes the cityCode,
        // and lng goes before lat to match the constructor.
        return new PoiInfo(name, city, province + city + name, lng, lat, areaid);
    }
}
