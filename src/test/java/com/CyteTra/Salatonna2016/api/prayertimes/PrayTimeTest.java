/*
 * Checks PrayerTimesManager against figures worked out independently and against the differences
 * that calculation methods and Asr juristics must make. It also checks the angle-based rule on
 * short nights and the choice of next prayer as the wall clock moves. Times are compared as
 * decimal hours, so tolerances of a minute or more absorb the rounding to whole minutes.
 */
package com.CyteTra.Salatonna2016.api.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.models.PrayersID;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PrayTimeTest {
	/**
	 * Captured at class load so that restoreClock can undo the zone changes setWallClock makes.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void restoreClock() {
		TimeZone.setDefault(ZONE);
	}

	private static double[] times(int method, int asr, int y, int m, int d, double lat, double lon, double tz) {
		PrayerTimesManager manager = new PrayerTimesManager();
		// Months are 1-based here and Calendar's are 0-based, hence m - 1.
		manager.initPrayerTimes(method, asr, lat, lon, tz, new GregorianCalendar(y, m - 1, d));
		double[] hours = new double[7];
		for (int i = 0; i < hours.length; i++)
			hours[i] = AppTest.hours(manager.getPrayerTimes()[i]);
		return hours;
	}

	@Test
	public void sunTimesMatchIndependentFigures() {
		// Makkah, 1 March 2026: Dhuhr against solar noon from NOAA's equation of time.
		double[] makkah = times(4, 0, 2026, 3, 1, 21.4225, 39.8262, 3);
		// Fractional year in radians for day-of-year 60, counted from zero as the formula expects.
		double g = 2 * Math.PI / 365 * (60 - 1);
		double eqt = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
				- 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
		// Solar noon in hours: 720 minutes, less 4 minutes per degree east and the equation of
		// time, plus the zone's 180 minutes.
		double noon = (720 - 4 * 39.8262 - eqt + 3 * 60) / 60;
		assertEquals(noon, makkah[PrayersID.Dhuhr], 1.5 / 60);
		assertEquals(makkah[PrayersID.Dhuhr], (makkah[PrayersID.Sunrise] + makkah[PrayersID.Sunset]) / 2, 1.5 / 60);
		// Umm al-Qura: Isha 90 minutes after Maghrib, which is at sunset.
		assertEquals(makkah[PrayersID.Maghrib] + 1.5, makkah[PrayersID.Isha], 0.1 / 60);
		// The Makkah method row gives Maghrib as 0 minutes after sunset, so the two must coincide.
		assertEquals(makkah[PrayersID.Sunset], makkah[PrayersID.Maghrib], 0.1 / 60);

		// New York, 20 June 2024: sunrise 5:25 and sunset 20:31 daylight time (4:25 and 19:31 standard).
		double[] newYork = times(2, 0, 2024, 6, 20, 40.7128, -74.0060, -5);
		// The zone is -5, so the standard-time figures are the expected ones.
		assertEquals(4 + 25 / 60.0, newYork[PrayersID.Sunrise], 2 / 60.0);
		assertEquals(19 + 31 / 60.0, newYork[PrayersID.Sunset], 2 / 60.0);
	}

	@Test
	public void methodsAndAsrJuristicsMoveTheirTimes() {
		double[] mwl = times(3, 0, 2026, 3, 1, 24.8607, 67.0011, 5);
		double[] isna = times(2, 0, 2026, 3, 1, 24.8607, 67.0011, 5);
		double[] hanafi = times(3, 1, 2026, 3, 1, 24.8607, 67.0011, 5);
		// 15 degrees of twilight instead of 18 and 17: Fajr later, Isha earlier.
		assertTrue(isna[PrayersID.Fajr] > mwl[PrayersID.Fajr] + 10 / 60.0);
		assertTrue(isna[PrayersID.Isha] < mwl[PrayersID.Isha] - 5 / 60.0);
		// Dhuhr depends on no twilight angle, so the methods agree on it.
		assertEquals(mwl[PrayersID.Dhuhr], isna[PrayersID.Dhuhr], 0.1 / 60);
		// The Hanafi juristic needs the shadow to grow by twice the object's length instead of
		// once, which puts Asr more than half an hour later.
		assertTrue(hanafi[PrayersID.Asr] > mwl[PrayersID.Asr] + 30 / 60.0);
	}

	@Test
	public void highLatitudeNightsUseTheAngleBasedRule() {
		// London, 21 June 2026: the sun never reaches 18 degrees below the horizon, so Fajr is set
		// 18/60 of the night before sunrise.
		double[] london = times(3, 0, 2026, 6, 21, 51.5074, -0.1278, 0);
		// Night runs from sunset across midnight to sunrise; for example, sunset 21.2 and sunrise
		// 4.7 give 7.5 hours.
		double night = 24 - london[PrayersID.Sunset] + london[PrayersID.Sunrise];
		// 0.3 is 18/60, the Fajr angle over 60.
		assertEquals(london[PrayersID.Sunrise] - 0.3 * night, london[PrayersID.Fajr], 1.5 / 60);
		assertEquals(london[PrayersID.Sunset] + 17 / 60.0 * night, london[PrayersID.Isha], 1.5 / 60);
	}

	@Test
	public void nextPrayerFollowsTheWallClock() {
		PrayerTimesManager manager = new PrayerTimesManager();
		manager.initPrayerTimes(4, 0, 21.4225, 39.8262, 3, Calendar.getInstance());
		double fajr = AppTest.hours(manager.getPrayerModel(PrayersID.Fajr));
		double sunrise = AppTest.hours(manager.getPrayerModel(PrayersID.Sunrise));
		double asr = AppTest.hours(manager.getPrayerModel(PrayersID.Asr));
		double maghrib = AppTest.hours(manager.getPrayerModel(PrayersID.Maghrib));
		double isha = AppTest.hours(manager.getPrayerTimes()[PrayersID.Isha]);

		AppTest.setWallClock(fajr - 0.5);
		manager.calculateNextPrayer();
		assertEquals(PrayersID.Fajr, manager.getNextPrayerIndex());
		// Between Fajr and sunrise the next prayer is Dhuhr.
		AppTest.setWallClock((fajr + sunrise) / 2);
		manager.calculateNextPrayer();
		assertEquals(PrayersID.Dhuhr, manager.getNextPrayerIndex());
		AppTest.setWallClock((asr + maghrib) / 2);
		manager.calculateNextPrayer();
		assertEquals(PrayersID.Maghrib, manager.getNextPrayerIndex());
		// Halfway from Isha to midnight, so Isha at 20 gives 22; the next prayer wraps to the next
		// day's Fajr.
		AppTest.setWallClock((isha + 24) / 2);
		manager.calculateNextPrayer();
		assertEquals(PrayersID.Fajr, manager.getNextPrayerIndex());
	}
}
