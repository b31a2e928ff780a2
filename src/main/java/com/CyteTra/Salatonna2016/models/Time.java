package com.CyteTra.Salatonna2016.models;

/**
 * A time of day on the 24-hour clock, whole minutes.
 */
public class Time {
	/**
	 * Nothing checks the range here; PrayTime only sets hour 0 to 23 and minute 0 to 59.
	 */
	private int hour;
	private int minute;
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
}
