/*
 * Integer ids for the prayers plus sunrise and sunset, numbered 0 to 6 in daily order.
 */
package com.CyteTra.Salatonna2016.models;

public interface PrayersID {
	public static final int Fajr = 0;
	public static final int Sunrise = 1;
	public static final int Dhuhr = 2;
	public static final int Asr = 3;
	public static final int Sunset = 4;
	public static final int Maghrib = 5;
	public static final int Isha = 6;
}
