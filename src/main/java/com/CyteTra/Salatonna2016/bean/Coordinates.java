/*
 * A mutable longitude and latitude pair. The constructor takes longitude first.
 */
package com.CyteTra.Salatonna2016.bean;

public class Coordinates {

	private double Longitude;
	private double Latitude;
	
	public Coordinates(double longit, double latit)
	{
		this.setLongitude(longit);
		this.setLatitude(latit);
	}
	
	/**
	 * Returns a new instance with the same values, so later setter calls on either object don't
	 * affect the other.
	 */
	public Coordinates getCoordinates()
	{
		return new Coordinates(this.Longitude, this.Latitude);
	}
	public void setLongitude(double longit)
	{
		this.Longitude = longit;
	}
	public double getLongitude()
	{
		return this.Longitude;
	}
	public void setLatitude(double lat)
	{
		this.Latitude = lat;
	}
	public double getLatitude()
	{
		return this.Latitude;
	}
}
