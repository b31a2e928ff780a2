/*
 * Plain holder for a country: its id, name, calculation method and daylight-saving value, all as
 * getters and setters with no checks.
 */
package com.CyteTra.Salatonna2016.models;

public class Country {
	private int countryId;
	private int calcMethod;
	/**
	 * Stored as an int, like StaticData.allowDayLight.
	 */
	private int daylightSaving;
	private String countryName;
	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getDaylightSaving() {
		return daylightSaving;
	}
	public void setDaylightSaving(int daylightSaving) {
		this.daylightSaving = daylightSaving;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public void setCalcMethod(int calcMethod) {
		this.calcMethod = calcMethod;
	}
	public int getCalcMethod() {
		return calcMethod;
	}
}
