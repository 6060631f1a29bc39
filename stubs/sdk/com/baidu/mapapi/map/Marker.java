// Stand-in for the Baidu map SDK: a marker on the map, as its options described it.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }
}
