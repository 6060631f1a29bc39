/*
 * Empty event that TouchClickListener posts when a drag exceeds the touch slop.
 */
package com.solrerio.uweather.event;

public final class RequestScrollEvent {
    public RequestScrollEvent() {
    }
}
