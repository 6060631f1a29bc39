// Stand-in for the Baidu map SDK: the result of a place search (the app issues none, it only names the type).
package com.baidu.mapapi.search.poi;

public class PoiResult {
}
