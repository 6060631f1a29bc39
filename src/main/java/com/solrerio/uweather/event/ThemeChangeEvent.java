/*
 * Empty event; receivers can tell it apart only by its type.
 */
package com.solrerio.uweather.event;

public final class ThemeChangeEvent {
    public ThemeChangeEvent() {
    }
}
