package com.solrerio.uweather.event;

/**
 * Asks every weather block to reload for this coordinate.
 */
public final class LocationUpdateEvent {
    /**
     * Immutable: both coordinates are set once in the constructor, latitude first.
     */
    private final double lat;
    private final double lng;

    public LocationUpdateEvent(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }
}
