// Stand-in for the Baidu map SDK: the details of one searched place (the app issues no such search, it only names the type).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
