package com.CyteTra.Salatonna2016.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.api.prayertimes.PrayerTimesManager;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.models.Time;
import com.CyteTra.Salatonna2016.pt.DeviceAlert;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks once a minute whether a prayer with its alarm on has come, and opens DeviceAlert for it.
 */
public class PTService extends Service {
	/**
	 * The raw adhans, in the order of R.array.azansounds.
	 */
	static final int[] ADHANS = { R.raw.adhan_alaqsa, R.raw.adhan_makkah };
	/**
	 * The slots DeviceAlert names: Fajr, Sunrise, Duhr, Asr, Maghrib (the sunset slot) and Isha.
	 */
	static final int[] ALARM_SLOTS = { 0, 1, 2, 3, 4, 6 };

	/**
	 * Set through setContext and used to start DeviceAlert; it must be set before a prayer
	 * matches.
	 */
	static Context context;
	Timer timer;

	public static void setContext(Context con) {
		context = con;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands reuse the running timer, so the checks are never doubled.
		if (timer == null) {
			timer = new Timer();
			// The first check runs at once, then every 60000 ms.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					checkPrayerTime(Calendar.getInstance());
				}
			}, 0, 60000);
		}
		// Asks Android to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Starts the alert when the hour and minute of now are those of a prayer whose alarm is on.
	 */
	void checkPrayerTime(Calendar now) {
		// Reloaded on every tick, so changed settings apply without restarting the service.
		UserSettings.getInstance(this).loadSetting();
		PrayerTimesManager calculator = new PrayerTimesManager();
		// The calculator gets a copy of now, so the minute compared below is left untouched.
		calculator.initPrayerTimes(StaticData.selectedCalcMethodPosition,
				StaticData.selectedAsrMethodPosition,
				StaticData.selectedCityLatitude,
				StaticData.selectedCityLongitude,
				StaticData.selectedCityTimeZone, (Calendar) now.clone());
		// alarms[i] belongs to ALARM_SLOTS[i]; both lists keep the same order.
		boolean[] alarms = { StaticData.willShowFajrAzan, StaticData.willShowSunRiseAzan,
				StaticData.willShowDuhrAzan, StaticData.willShowAsrAzan,
				StaticData.willShowMaghribAzan, StaticData.willShowIshaAzan };
		for (int i = 0; i < ALARM_SLOTS.length; i++) {
			Time time = calculator.getPrayerTimes()[ALARM_SLOTS[i]].getPrayerTime();
			// With daylight saving on, every prayer hour moves one hour later.
			int hour = time.getHour() + (StaticData.allowDayLight == 1 ? 1 : 0);
			if (alarms[i] && hour == now.get(Calendar.HOUR_OF_DAY)
					&& time.getMinute() == now.get(Calendar.MINUTE)) {
				Intent alert = new Intent(context, DeviceAlert.class);
				// Needed to start an activity from a service context.
				alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This is the slot in the times array, so Isha sends 6, not its position 5 in
				// ALARM_SLOTS.
				alert.putExtra("prayerIdx", ALARM_SLOTS[i]);
				alert.putExtra("adanSound", ADHANS[StaticData.selectedAzanPosition]);
				context.startActivity(alert);
			}
		}
	}
}
