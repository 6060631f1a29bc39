package com.solrerio.uweather.data;

/**
 * Item of the week reply's sum_wind list; the app reads none of its fields.
 */
public class Sum_wind {
}
