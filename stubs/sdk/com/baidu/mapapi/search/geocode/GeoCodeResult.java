// Stand-in for the Baidu map SDK: the result of an address-to-coordinates search, which the app never asks for.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
