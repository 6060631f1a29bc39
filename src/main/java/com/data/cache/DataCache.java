package com.data.cache;

import com.squareup.otto.Bus;

/**
 * The app's event bus.
 */
public class DataCache extends Bus {
}
