package com.CyteTra.Salatonna2016;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.CyteTra.Salatonna2016.api.prayertimes.PrayerTimesManager;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.models.PrayerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base of the app's tests: each starts from a new install (the app's static settings cleared) and
 * may move the wall clock through the default time zone, which the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Read at class load, before any test moves the clock.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	protected Application app;

	@Before
	public void newInstall() throws Exception {
		// UserSettings is a singleton; clearing its field makes getInstance build a fresh one for
		// each test.
		java.lang.reflect.Field instance = UserSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// StaticData is static and outlives a test, so its fields are reset by hand.
		StaticData.lastTime = 0;
		StaticData.selectedThemePosition = 3;
		app = RuntimeEnvironment.getApplication();
		// Every adhan reports a length of 250 ms and starts at once, so a test can idle past its
		// end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(250, 0));
	}

	@After
	public void restoreClock() {
		// Puts back the zone that setWallClock may have changed, for the tests that follow.
		TimeZone.setDefault(ZONE);
	}

	protected UserSettings settings() {
		return UserSettings.getInstance(app);
	}

	/** Saves the city as the setup popup does and marks the setup done. */
	protected void saveCity(int method, double latitude, double longitude, double timeZone) {
		// Marks the setup done, so the first-run popup stays closed.
		settings().saveSetting("userChangedSettings", "true");
		settings().saveSetting(StaticData.SelectedCalculationMethod, method + "");
		settings().saveSetting(StaticData.SelectedCityLatitude, latitude + "");
		settings().saveSetting(StaticData.SelectedCityLongitude, longitude + "");
		settings().saveSetting(StaticData.SelectedCityTimeZone, timeZone + "");
	}

	protected <T extends Activity> T launch(Class<T> activity) {
		T started = Robolectric.buildActivity(activity).setup().get();
		// Runs work posted during creation before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	protected static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Today's times (Shafii Asr) for a city, as PrayerTimesManager gives them. */
	public static PrayerModel[] todaysTimes(int method, double latitude, double longitude, double timeZone) {
		PrayerTimesManager manager = new PrayerTimesManager();
		// Asr juristic 0 is Shafii.
		manager.initPrayerTimes(method, 0, latitude, longitude, timeZone, Calendar.getInstance());
		return manager.getPrayerTimes();
	}

	public static double hours(PrayerModel prayer) {
		// Decimal hours: 6:30 gives 6.5.
		return prayer.getPrayerTime().getHour() + prayer.getPrayerTime().getMinute() / 60.0;
	}

	/** Moves the default time zone so that the wall clock now reads the given hour of the day. */
	public static void setWallClock(double hour) {
		// The UTC hour of the day now, from epoch milliseconds.
		double utc = (System.currentTimeMillis() % 86400000L) / 3600000.0;
		int minutes = (int) Math.round((hour - utc) * 60);
		// Wraps into -720 to 719 minutes, the range of zone offsets: +900 becomes -540.
		minutes = ((minutes % 1440) + 1440 + 720) % 1440 - 720;
		int abs = Math.abs(minutes);
		// Builds a zone ID such as GMT+05:30.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d",
				minutes < 0 ? '-' : '+', abs / 60, abs % 60)));
	}
}
