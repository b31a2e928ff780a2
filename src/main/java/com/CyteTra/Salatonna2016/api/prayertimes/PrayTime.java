package com.CyteTra.Salatonna2016.api.prayertimes;

import com.CyteTra.Salatonna2016.models.Time;

import java.util.Calendar;
import java.util.Vector;

/**
 * Astronomical prayer-time calculation. The times come back in the order of models.PrayersID:
 * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha, each rounded to the nearest minute.
 */
public class PrayTime
{
	// Calculation methods: 0 Jafari, 1 Karachi, 2 ISNA, 3 MWL, 4 Makkah, 5 Egypt, 6 Custom, 7 Tehran.
	// Each row: Fajr angle, Maghrib given in minutes (1) or as an angle (0), its value, Isha given in
	// minutes (1) or as an angle (0), its value.
	private static final double[][] METHOD_PARAMS = {
		{16, 0, 4, 0, 14},
		{18, 1, 0, 0, 18},
		{15, 1, 0, 0, 15},
		{18, 1, 0, 0, 17},
		{18.5, 1, 0, 1, 90},
		{19.5, 1, 0, 0, 17.5},
		{18, 1, 0, 0, 17},
		{17.7, 0, 4.5, 0, 14}};

	/**
	 * Only this adjustHighLats value turns on adjustHighLatTimes; any other value leaves the
	 * computed times as they are.
	 */
	private static final int ANGLE_BASED = 3;
	/**
	 * The sun's altitude at sunrise and sunset: its radius and the refraction at the horizon.
	 */
	private static final double HORIZON = 0.833;

	private int calcMethod;
	private int asrJuristic;
	private int adjustHighLats;
	/**
	 * Seven zero minutes until tune is called; getPrayerTimes reads offsets[0] to offsets[6], so a
	 * shorter tuned array throws.
	 */
	private int[] offsets = new int[7];

	private double latitude, longitude, timeZone, julianDate;

	public void setCalcMethod(int calcMethod)
	{
		this.calcMethod = calcMethod;
	}

	/**
	 * 0 Shafii (shadow equal to the object), 1 Hanafi (shadow twice the object).
	 */
	public void setAsrJuristic(int asrJuristic)
	{
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats)
	{
		this.adjustHighLats = adjustHighLats;
	}

	public int getAngleBased()
	{
		return ANGLE_BASED;
	}

	/**
	 * Minutes added to each of the seven times, in the order of models.PrayersID.
	 */
	public void tune(int[] offsets)
	{
		// A copy, so later writes to the caller's array do not move the times.
		this.offsets = offsets.clone();
	}

	public Vector<Time> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeZone = timeZone;
		// The day's Julian date at 0h UT, moved back by the longitude in days so that adding a day
		// fraction gives local solar time; longitude 39.8262 moves it by 0.1106 days.
		julianDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);

		double[] times = computeTimes();
		adjustTimes(times);

		Vector<Time> result = new Vector<Time>();
		for (int i = 0; i < times.length; i++)
		{
			// Half a minute is added before the floors below so the result rounds to the nearest
			// minute: 5.995 h becomes 6:00. A NaN time comes out as 0:00, since casting NaN to int
			// gives 0.
			double t = fixHour(times[i] + offsets[i] / 60.0 + 0.5 / 60);
			Time time = new Time();
			time.setHour((int) Math.floor(t));
			time.setMinute((int) Math.floor((t - Math.floor(t)) * 60));
			result.add(time);
		}
		return result;
	}

	/**
	 * Local solar times (hours), each worked out at a first guess of its hour as a fraction of the
	 * day.
	 */
	private double[] computeTimes()
	{
		// Maghrib and Isha are first worked out as angles from params[2] and params[4]; when a
		// method gives them in minutes, adjustTimes replaces them.
		double[] params = METHOD_PARAMS[calcMethod];
		return new double[] {
				sunAngleTime(params[0], 5 / 24.0, true),
				sunAngleTime(HORIZON, 6 / 24.0, true),
				midDay(12 / 24.0),
				asrTime(1 + asrJuristic, 13 / 24.0),
				sunAngleTime(HORIZON, 18 / 24.0, false),
				sunAngleTime(params[2], 18 / 24.0, false),
				sunAngleTime(params[4], 18 / 24.0, false)};
	}

	private void adjustTimes(double[] times)
	{
		double[] params = METHOD_PARAMS[calcMethod];
		for (int i = 0; i < 7; i++)
			times[i] += timeZone - longitude / 15;
		if (params[1] == 1)
			times[5] = times[4] + params[2] / 60;
		// Isha in minutes counts from Maghrib, so Maghrib must already be final; method 4 puts
		// Isha 1.5 h after it.
		if (params[3] == 1)
			times[6] = times[5] + params[4] / 60;
		// Runs last so it compares against the minute-based Maghrib and Isha.
		if (adjustHighLats == ANGLE_BASED)
			adjustHighLatTimes(times, params);
	}

	/**
	 * Angle-based rule: where the night is short (or twilight never ends), Fajr, Maghrib and Isha
	 * are kept within angle/60 of the night from sunrise or sunset.
	 */
	private void adjustHighLatTimes(double[] times, double[] params)
	{
		// Sunset to sunrise across midnight: sunset at 20 and sunrise at 4 give 8 h.
		double night = timeDiff(times[4], times[1]);

		// An 18 degree Fajr on an 8 h night allows at most 2.4 h before sunrise.
		double fajrDiff = params[0] / 60 * night;
		// NaN when the sun never gets that far below the horizon; the limit is then used.
		if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > fajrDiff)
			times[0] = times[1] - fajrDiff;

		// Methods that give Isha in minutes use 18 here, and 4 for Maghrib below.
		double ishaAngle = params[3] == 0 ? params[4] : 18;
		double ishaDiff = ishaAngle / 60 * night;
		if (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > ishaDiff)
			times[6] = times[4] + ishaDiff;

		double maghribAngle = params[1] == 0 ? params[2] : 4;
		double maghribDiff = maghribAngle / 60 * night;
		if (Double.isNaN(times[5]) || timeDiff(times[4], times[5]) > maghribDiff)
			times[5] = times[4] + maghribDiff;
	}

	/**
	 * Declination (degrees) and equation of time (hours) of the sun on a Julian date.
	 */
	private double[] sunPosition(double jd)
	{
		double d = jd - 2451545.0;
		double g = fixAngle(357.529 + 0.98560028 * d);
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
		double e = 23.439 - 0.00000036 * d;
		// atan2 keeps the right ascension in the correct quadrant; it is in hours and is wrapped
		// to [0, 24) before the subtraction.
		double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
		double eqt = q / 15 - fixHour(ra);
		double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
		return new double[] {decl, eqt};
	}

	private double midDay(double t)
	{
		return fixHour(12 - sunPosition(julianDate + t)[1]);
	}

	/**
	 * The time at which the sun is the given angle below the horizon, before noon when ccw.
	 */
	private double sunAngleTime(double angle, double t, boolean ccw)
	{
		double decl = sunPosition(julianDate + t)[0];
		// acos of a value outside [-1, 1] is NaN, which happens when the sun never reaches the
		// angle that day.
		double v = Math.toDegrees(Math.acos((-dsin(angle) - dsin(decl) * dsin(latitude))
				/ (dcos(decl) * dcos(latitude)))) / 15;
		return midDay(t) + (ccw ? -v : v);
	}

	/**
	 * Asr: the time at which an object's shadow is its noon shadow plus step times its length.
	 */
	private double asrTime(int step, double t)
	{
		double decl = sunPosition(julianDate + t)[0];
		// Negated because sunAngleTime takes angles below the horizon and Asr is above it; step is
		// 1 or 2 from asrJuristic.
		double angle = -Math.toDegrees(Math.atan(1 / (step + Math.tan(Math.toRadians(Math.abs(latitude - decl))))));
		return sunAngleTime(angle, t, false);
	}

	private static double julianDate(int year, int month, int day)
	{
		// January and February count as months 13 and 14 of the year before. For example, 1
		// January 2000 gives 2451544.5.
		if (month <= 2)
		{
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
	}

	private static double timeDiff(double from, double to)
	{
		// Forward hours from `from` to `to`, wrapped past midnight.
		return fixHour(to - from);
	}

	private static double dsin(double d)
	{
		return Math.sin(Math.toRadians(d));
	}

	private static double dcos(double d)
	{
		return Math.cos(Math.toRadians(d));
	}

	private static double fixAngle(double a)
	{
		return a - 360 * Math.floor(a / 360);
	}

	private static double fixHour(double h)
	{
		// The result is in [0, 24); negatives wrap too, so -1 gives 23.
		return h - 24 * Math.floor(h / 24);
	}
}
