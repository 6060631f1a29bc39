/*
 * Serializable event carrying one PoiInfo, set in the constructor and read back through
 * getPoiInfo.
 */
package com.solrerio.uweather.event;

import com.solrerio.uweather.data.PoiInfo;

import java.io.Serializable;

public final class PoiAddedEvent implements Serializable {
    private PoiInfo poiInfo;

    public PoiAddedEvent(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public final PoiInfo getPoiInfo() {
        return this.poiInfo;
    }
}
