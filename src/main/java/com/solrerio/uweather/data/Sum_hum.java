package com.solrerio.uweather.data;

/**
 * Item of the week reply's sum_hum list; the app reads none of its fields.
 */
public class Sum_hum {
}
