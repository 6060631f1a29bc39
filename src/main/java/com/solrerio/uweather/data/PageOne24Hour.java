/*
 * Adds one private string field on top of all CurrentWeather data and parsing.
 */
package com.solrerio.uweather.data;

public class PageOne24Hour extends CurrentWeather {

	// 空气状况
    private String wclass;
}
