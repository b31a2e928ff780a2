package com.CyteTra.Salatonna2016.models;

/**
 * The fields hold degrees and hours, as PrayTime.getPrayerTimes takes them, not the scaled
 * database values.
 */
public class City {
	private int countryID;
	private String cityName;
	/**
	 * Degrees, east and north positive; the databases store them multiplied by 10000.
	 */
	private double longitude;
	/**
	 * Same units, sign and database scale as longitude.
	 */
	private double latitude;
	/**
	 * Hours from UTC; the databases store it multiplied by 100.
	 */
	private double timeZone;
	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(double timeZone) {
		this.timeZone = timeZone;
	}
}
