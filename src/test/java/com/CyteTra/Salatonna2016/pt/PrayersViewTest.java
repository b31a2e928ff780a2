/*
 * Drives PrayersView with a saved or missing city. It checks the shown times against
 * PrayerTimesManager's, the next prayer's row highlight on today only, the alarm checkboxes and
 * the daylight hour. It also covers the first-run SettingPopup and its spinners, the refresh
 * timer's lifetime and the interstitial throttle kept in StaticData.lastTime.
 */
package com.CyteTra.Salatonna2016.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.models.PrayerModel;
import com.CyteTra.Salatonna2016.models.PrayersID;
import com.CyteTra.Salatonna2016.services.PTService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PrayersViewTest extends AppTest {
	private static final int[] ROWS = { R.id.lnrFajr, R.id.lnrshorok, R.id.lnrDuhr, R.id.lnrAsr,
			R.id.lnrMaghrib, R.id.lnrIsha };
	private static final int[] TIMES = { R.id.txtfajrtime, R.id.txtsunrisetime, R.id.txtduhrtime,
			R.id.txtasrtime, R.id.txtmaghribtime, R.id.txtishatime };
	/**
	 * ROWS and TIMES are parallel, one entry per shown row. SLOTS maps each row to its index in
	 * the computed times and skips 5, so the Maghrib row shows slot 4.
	 */
	private static final int[] SLOTS = { 0, 1, 2, 3, 4, 6 };

	private static String text(PrayersView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Day and month are unpadded and the month is made 1-based, in the same order and with the
	 * same separators the screen uses.
	 */
	private static String date(int dayOffset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, dayOffset);
		return cal.get(Calendar.DATE) + " - " + (cal.get(Calendar.MONTH) + 1) + " - " + cal.get(Calendar.YEAR);
	}

	/** The row highlighted, or -1 when none is. */
	private static int highlightedRow(PrayersView view) {
		int found = -1;
		for (int i = 0; i < ROWS.length; i++) {
			if (backgroundOf(view.findViewById(ROWS[i])) == R.drawable.listselected) {
				// A second highlighted row fails the test, so at most one row may carry the
				// selection drawable.
				assertEquals(-1, found);
				found = i;
			}
		}
		return found;
	}

	/** Minutes of the day of a shown time such as "6 : 07 PM". */
	private static int minutes(String shown) {
		String[] parts = shown.split(" ");
		// "6 : 07 PM" splits into 6, :, 07 and PM; 6 % 12 + 12 is 18, giving 1087. The % 12 makes
		// 12 AM midnight and 12 PM noon.
		return (Integer.parseInt(parts[0]) % 12 + (parts[3].equals("PM") ? 12 : 0)) * 60 + Integer.parseInt(parts[2]);
	}

	private static void assertCancelled(Timer timer) {
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
			// fail means the timer still runs.
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the refresh timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// Idling lets the spinner's selection listener run before the next step reads the other
		// spinner.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTodaysTimesForTheSavedCityAndStartsTheAlarmService() {
		saveCity(4, 21.4225, 39.8262, 3);
		PrayersView view = launch(PrayersView.class);
		assertEquals(date(0), text(view, R.id.txtdaydate));
		PrayerModel[] expected = todaysTimes(4, 21.4225, 39.8262, 3);
		for (int i = 0; i < TIMES.length; i++)
			assertEquals(expected[SLOTS[i]].getPrayerTimeString(), text(view, TIMES[i]));
		assertTrue(text(view, R.id.txtfajrtime).matches("\\d+ : \\d\\d AM"));
		assertTrue(highlightedRow(view) >= 0);
		// ptbackgroundtheme1 follows from the theme position 3 that newInstall sets.
		assertEquals(R.drawable.ptbackgroundtheme1, backgroundOf(view.findViewById(R.id.prayersviewbg)));
		assertEquals(PTService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void highlightsTheNextPrayersRowOnlyOnToday() {
		saveCity(4, 21.4225, 39.8262, 3);
		PrayerModel[] times = todaysTimes(4, 21.4225, 39.8262, 3);
		// Each pair is a wall-clock hour and the expected row: between Fajr and sunrise the Dhuhr
		// row 2, between Asr and Maghrib row 4, and between Maghrib and Isha row 5.
		double[][] moments = { { (hours(times[PrayersID.Fajr]) + hours(times[PrayersID.Sunrise])) / 2, 2 },
				{ (hours(times[PrayersID.Asr]) + hours(times[PrayersID.Maghrib])) / 2, 4 },
				{ (hours(times[PrayersID.Maghrib]) + hours(times[PrayersID.Isha])) / 2, 5 } };
		for (double[] moment : moments) {
			setWallClock(moment[0]);
			// Each moment gets its own launch so the screen works out the highlight against the
			// moved clock.
			assertEquals((int) moment[1], highlightedRow(launch(PrayersView.class)));
		}

		PrayersView view = launch(PrayersView.class);
		view.findViewById(R.id.btnnextday).performClick();
		assertEquals(date(1), text(view, R.id.txtdaydate));
		assertEquals(-1, highlightedRow(view));
		view.findViewById(R.id.btnprevday).performClick();
		// Two steps back from tomorrow land on yesterday, which is not highlighted either.
		view.findViewById(R.id.btnprevday).performClick();
		assertEquals(date(-1), text(view, R.id.txtdaydate));
		assertEquals(-1, highlightedRow(view));
	}

	@Test
	public void alarmCheckboxesAreSavedAndShownAgain() {
		saveCity(4, 21.4225, 39.8262, 3);
		PrayersView view = launch(PrayersView.class);
		((CheckBox) view.findViewById(R.id.chkasr)).performClick();
		((CheckBox) view.findViewById(R.id.chkisha)).performClick();
		// Reading the settings back shows each click was saved at once; Fajr, left alone, stays
		// on.
		settings().loadSetting();
		assertFalse(StaticData.willShowAsrAzan);
		assertFalse(StaticData.willShowIshaAzan);
		assertTrue(StaticData.willShowFajrAzan);

		view = launch(PrayersView.class);
		assertFalse(((CheckBox) view.findViewById(R.id.chkasr)).isChecked());
		assertTrue(((CheckBox) view.findViewById(R.id.chkmaghrib)).isChecked());
	}

	@Test
	public void daylightSavingShowsEveryTimeAnHourLater() {
		saveCity(4, 21.4225, 39.8262, 3);
		PrayersView standard = launch(PrayersView.class);
		settings().saveSetting(StaticData.WillAllowDayLight, "1");
		PrayersView daylight = launch(PrayersView.class);
		// Daylight saving adds exactly 60 minutes to each shown time.
		for (int id : TIMES)
			assertEquals(minutes(text(standard, id)) + 60, minutes(text(daylight, id)));
	}

	@Test
	public void firstRunPopupSavesTheCityAndOpensOnce() {
		// With no saved city, the first launch shows SettingPopup.
		PrayersView view = launch(PrayersView.class);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof SettingPopup && popup.isShowing());
		String before = text(view, R.id.txtfajrtime);

		Timer firstTimer = view.ptTimer;

		// Pakistan (id 166, db_two); its cities by name: Islamabad, Karachi, Lahore.
		Spinner country = (Spinner) popup.findViewById(R.id.settingpopup_country);
		Spinner city = (Spinner) popup.findViewById(R.id.settingpopup_city);
		// Position 2 is Pakistan, per the comment above, and its city list starts at its first
		// name.
		select(country, 2);
		assertEquals("Islamabad", city.getSelectedItem());
		// Another country keeps the city index where its list is long enough (Egypt has two).
		select(city, 2);
		// Index 2 lies past Egypt's two cities, so the selection falls to Alexandria.
		select(country, 1);
		assertEquals("Alexandria", city.getSelectedItem());
		select(city, 1);
		select(country, 2);
		// Index 1 fits Pakistan's list, so it is kept and names Karachi.
		assertEquals("Karachi", city.getSelectedItem());
		popup.findViewById(R.id.settingpopup_btnokdialog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing OK cancels the timer the screen started with.
		assertCancelled(firstTimer);

		assertFalse(popup.isShowing());
		settings().loadSetting();
		assertEquals("true", StaticData.userChangedSettings);
		assertEquals(166, StaticData.selectedCountryID);
		assertEquals(1, StaticData.selectedCalcMethodPosition);
		assertEquals(24.8607, StaticData.selectedCityLatitude, 1e-9);
		assertEquals(67.0011, StaticData.selectedCityLongitude, 1e-9);
		assertEquals(5.0, StaticData.selectedCityTimeZone, 1e-9);
		// The open screen shows the new city's times without a relaunch.
		assertEquals(todaysTimes(1, 24.8607, 67.0011, 5)[0].getPrayerTimeString(), text(view, R.id.txtfajrtime));
		assertNotEquals(before, text(view, R.id.txtfajrtime));

		launch(PrayersView.class);
		// A second launch after setup opens no new dialog, so the latest dialog is still the first
		// popup.
		assertSame(popup, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theRefreshTimerStopsWithTheScreen() {
		saveCity(4, 21.4225, 39.8262, 3);
		ActivityController<PrayersView> screen = Robolectric.buildActivity(PrayersView.class).setup();
		Timer timer = screen.get().ptTimer;
		// Destroying the activity must cancel its refresh timer.
		screen.destroy();
		assertCancelled(timer);
	}

	@Test
	public void interstitialShowsAtMostOnceInThreeHours() {
		saveCity(4, 21.4225, 39.8262, 3);
		long start = System.currentTimeMillis();
		PrayersView view = launch(PrayersView.class);
		// The first launch stamps lastTime with the current time.
		assertTrue(StaticData.lastTime >= start);
		assertTrue(view.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);

		long shown = System.currentTimeMillis() - 3600000;
		StaticData.lastTime = shown;
		view = launch(PrayersView.class);
		// One hour since the last showing is inside the three-hour window, so lastTime stays
		// unchanged.
		assertEquals(shown, StaticData.lastTime);
		view.onBackPressed();
		assertTrue(view.isFinishing());
		// Back finishes the screen and drops its timer reference.
		assertNull(view.ptTimer);
	}
}
