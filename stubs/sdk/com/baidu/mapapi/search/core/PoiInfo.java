// Stand-in for the Baidu map SDK: one place found by a search (fields as the app reads them).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String postCode;
    public String phoneNum;
    public LatLng location;
}
