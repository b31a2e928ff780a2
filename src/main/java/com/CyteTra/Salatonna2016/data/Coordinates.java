/*
 * Holds a longitude and latitude; the constructor takes longitude first.
 */
package com.CyteTra.Salatonna2016.data;

public class Coordinates {
	public double Longitude;
	public double Latitude;
	public Coordinates(double longi, double lati) {
		Longitude = longi;
		Latitude = lati;

	}
}
