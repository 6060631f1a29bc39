/*
 * Event carrying an int array; the caller's array itself is stored, not copied.
 */
package com.solrerio.uweather.event;

public final class TimeRangeEvent {
    public final int[] range;

    public TimeRangeEvent(int[] range) {
        this.range = range;
    }
}
