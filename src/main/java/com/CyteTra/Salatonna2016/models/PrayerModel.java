/*
 * Describes one prayer: its id, time, English and Arabic names and an audio flag, and formats the
 * time as a 12-hour string.
 */
package com.CyteTra.Salatonna2016.models;

public class PrayerModel {

	private int prayerID;
	private Time prayerTime; 
	private String prayerName;
	private String prayerNameAr;
	private boolean isAudionOn;

	public String getPrayerName() {
		return prayerName;
	}
	public void setPrayerName(String prayerName) {
		this.prayerName = prayerName;
	}

	/**
	 * Builds "h : mm AM/PM" from the Time's hour and minute: 9:05 gives "9 : 05 AM", 12:30 gives
	 * "12 : 30 PM", 17:40 gives "5 : 40 PM", and hour 0 shows as "0 : mm AM". Throws
	 * NullPointerException if prayerTime was never set.
	 */
	public String getPrayerTimeString() {
		String minut = "", res = "";
		if (getPrayerTime().getMinute() < 10) {
			minut = ("0" + getPrayerTime().getMinute());
		} else {
			minut = getPrayerTime().getMinute() + "";
		}
		if (getPrayerTime().getHour() < 12) {
			res = getPrayerTime().getHour() + " : "
					+ minut + " AM";
		} else if (getPrayerTime().getHour() == 12) {
			res = "12 : " + minut + " PM";
		} else {
			res = (getPrayerTime().getHour() - 12) + " : "
					+ minut + " PM";
		}
		return res;
	}

	public Time getPrayerTime() {
		return prayerTime;
	}
	public void setPrayerTime(Time prayerTime) {
		this.prayerTime = prayerTime;
	}

	public int getPrayerID() {
		return prayerID;
	}
	public void setPrayerID(int prayerID) {
		this.prayerID = prayerID;
	}

	public String getPrayerNameAr() {
		return prayerNameAr;
	}
	public void setPrayerNameAr(String prayerNameAr) {
		this.prayerNameAr = prayerNameAr;
	}
	public void setAudionOn(boolean isAudionOn) {
		this.isAudionOn = isAudionOn;
	}
	public boolean isAudionOn() {
		return isAudionOn;
	}
}
