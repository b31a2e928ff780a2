/*
 * Computes one day's prayer times for a place through PrayTime, wraps each in a PrayerModel, and
 * tracks which entry is next by the device clock. initPrayerTimes fills the prayers array and then
 * calls calculateNextPrayer. The getters read that array, so init has to run before any of them.
 * calculateNextPrayer turns each hour and minute into a fractional hour and compares those values.
 */
package com.CyteTra.Salatonna2016.api.prayertimes;

import com.CyteTra.Salatonna2016.models.PrayerModel;
import com.CyteTra.Salatonna2016.models.Time;

import java.util.Calendar;
import java.util.Vector;

public class PrayerTimesManager
{
	PrayerModel[]prayers;
	PrayerModel nextPrayer;
	
	/**
	 * Stays 0 until calculateNextPrayer runs. After that it is always 0, 2, 3, 5 or 6, because 1
	 * is remapped to 2.
	 */
	private int nextPrayerIndex;
	
	int day,hour,minute;
	
	/**
	 * init must be called first and must not be called after.
	 * Use calculateNextPrayer to look for the Next Prayer, instead of calling init again for new Next Prayer
	 * 
	 * @param method
	 * @param asrMethod
	 * @param latitude
	 * @param longitude
	 * @param timezone
	 * @param date
	 */
	public void initPrayerTimes(int method,int asrMethod,double latitude,double longitude,double timezone,Calendar date)
	{
		day = date.get(Calendar.DAY_OF_MONTH);
		hour = date.get(Calendar.HOUR_OF_DAY);
		minute = date.get(Calendar.MINUTE);
		
		PrayTime prayers = new PrayTime();
		
		prayers.setCalcMethod(method);
		prayers.setAsrJuristic(asrMethod);
		// The high-latitude adjustment mode is the value PrayTime exposes through getAngleBased.
		prayers.setAdjustHighLats(prayers.getAngleBased());
		
		// One zero per slot of the seven-entry array, passed to tune before the times are
		// computed.
		int[] offsets = {0, 0, 0, 0, 0, 0, 0};
		prayers.tune(offsets);
		
		Vector<Time> prayerTimes = prayers.getPrayerTimes(date,latitude,longitude,timezone);
		
		// The array always has seven slots, but the loop fills only as many as the vector returns.
		this.prayers = new PrayerModel[7];
		for(int i=0;i<prayerTimes.size();i++)
		{
			Time time = prayerTimes.elementAt(i);
			
			this.prayers[i] = new PrayerModel();
		
			//the entry at index 4 gets the ID 5
			this.prayers[i].setPrayerID((i==4?i+1:i));
			this.prayers[i].setPrayerTime(time);
			// Names come from the loop index, not the ID. Index 5 has no switch case, so it gets
			// "" for both names.
			this.prayers[i].setPrayerName(getPrayerName(i));
			this.prayers[i].setPrayerNameAr(getPrayerNameArabic(i));
			
			//move the calendar to this prayer's time
			date.set(Calendar.HOUR_OF_DAY, time.getHour());
			// These set calls change the caller's Calendar. After init it holds the hour and
			// minute of the last entry.
			date.set(Calendar.MINUTE, time.getMinute());
		}
		
		//calculate next prayer
		calculateNextPrayer();
	}
	
	public PrayerModel[]getPrayerTimes()
	{
		return prayers;
	}
	
	private String getPrayerName(int prayerID)
	{
		switch(prayerID)
		{
		case 0:
			return "FAJR";
		case 1:
			return "SHROOK";
		case 2:
			return "ZOHR";
		case 3:
			return "ASR";
		case 4:
			return "MAGHRIB";
		case 6:
			return "ISHA";
		}
		
		return "";
	}
	
	private String getPrayerNameArabic(int prayerID)
	{
		switch(prayerID)
		{
		case 0:
			return "FAJR_AR";
		case 1:
			return "SHROOK_AR";
		case 2:
			return "ZOHR_AR";
		case 3:
			return "ASR_AR";
		case 4:
			return "MAGHRIB_AR";
		case 6:
			return "ISHA_AR";
		}
		
		return "";
	}
	
	public void calculateNextPrayer()
	{
		// Reads a fresh clock, not the date given to initPrayerTimes, so each call reflects the
		// current time.
		Calendar c  = Calendar.getInstance();
		
		//get only the time values (hours,mintues) from "hours:minutes" to use in comparison
		float currentTime = c.get(Calendar.HOUR_OF_DAY)+(c.get(Calendar.MINUTE)/60.f);	
		float ishaTime = this.prayers[6].getPrayerTime().getHour()
				       + (this.prayers[6].getPrayerTime().getMinute()/60.f);
		
		float fajrTime = this.prayers[0].getPrayerTime().getHour()
		           + (this.prayers[0].getPrayerTime().getMinute()/60.f);

		float shrookTime = this.prayers[1].getPrayerTime().getHour()
                        + (this.prayers[1].getPrayerTime().getMinute()/60.f);

		float zohurTime = this.prayers[2].getPrayerTime().getHour()
				        + (this.prayers[2].getPrayerTime().getMinute()/60.f);

		float asrTime = this.prayers[3].getPrayerTime().getHour()
		        		+ (this.prayers[3].getPrayerTime().getMinute()/60.f);
		
		float maghribTime = this.prayers[5].getPrayerTime().getHour()
						+ (this.prayers[5].getPrayerTime().getMinute()/60.f);
		
		// Example at 14:30, which is 14.5: with zohr at 12:05 (12.083) and asr at 15:20 (15.333),
		// the index is 3. At 23:00 with isha at 19:40 and fajr at 04:30, the first test fails
		// because 23 is not below 4.5. The maghrib test fails because 23 is not below isha, so the
		// final else gives 0.
		if(currentTime>=ishaTime && currentTime<fajrTime)
			nextPrayerIndex = 0;
		else if(currentTime>=fajrTime && currentTime<shrookTime)
			nextPrayerIndex = 1;
		else if(currentTime>=shrookTime && currentTime<zohurTime)
			nextPrayerIndex = 2;
		else if(currentTime>=zohurTime && currentTime<asrTime)
			nextPrayerIndex = 3;
		else if(currentTime>=asrTime && currentTime<maghribTime)
			nextPrayerIndex = 5;
		else if(currentTime>=maghribTime && currentTime<ishaTime)
			nextPrayerIndex = 6;
		else
			nextPrayerIndex = 0;
		
		// Between fajr and shrook, the next prayer reported is the zohr entry.
		if(nextPrayerIndex==1)
			nextPrayerIndex=2;//correlate shrook to zohr
	}
	
	public int getNextPrayerIndex()
	{
		return nextPrayerIndex;
	}
	
	/**
	 * A later calculateNextPrayer call overwrites this value.
	 */
	public void setNextPrayerIndex(int nextPrayerIndex)
	{
		this.nextPrayerIndex = nextPrayerIndex;
	}
	
	/**
	 * Indexes the array directly, without the 5-to-4 remap that getPrayerModel applies.
	 */
	public PrayerModel getNextPrayer() {
		return prayers[nextPrayerIndex];
	}
	
	//index 5 returns the entry stored at index 4
	public PrayerModel getPrayerModel(int index) {
		return index==5?prayers[index-1]:prayers[index];
	}
	
	/**
	 * getNextPrayer reads from the array through nextPrayerIndex, not from this field.
	 */
	public void setNextPrayer(PrayerModel nextPrayer) {
		this.nextPrayer = nextPrayer;
	}
}
