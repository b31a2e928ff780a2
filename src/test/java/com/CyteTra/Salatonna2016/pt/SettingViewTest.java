/*
 * Checks the settings screen against the bundled city database and the stored settings. It covers
 * the country and city lists, the error raised for a database file that cannot be copied, and the
 * restoring of saved choices when the screen reopens. It also checks that each spinner change is
 * stored at once. The save button must copy the stored values into StaticData's static fields, and
 * the prayers screen is then launched to see them in use.
 */
package com.CyteTra.Salatonna2016.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.api.prayertimes.PrayerTimesManager;
import com.CyteTra.Salatonna2016.data.DataBaseManager;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.models.Time;

import org.junit.Test;

import java.io.IOException;
import java.util.Calendar;

public class SettingViewTest extends AppTest {
	/**
	 * Idles the main looper so the spinner's selection listener runs before the test reads the
	 * settings. Without it, the stored values would not have changed yet.
	 */
	private static void select(SettingView view, int spinner, int position) {
		((Spinner) view.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the items with commas and no spaces; for example, items a, b and c give "a,b,c".
	 */
	private static String items(Adapter adapter) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			items.append(i == 0 ? "" : ",").append(adapter.getItem(i));
		return items.toString();
	}

	@Test
	public void eachCountryListsItsCitiesFromTheDatabaseItsIdNames() {
		SettingView view = launch(SettingView.class);
		Spinner country = (Spinner) view.findViewById(R.id.setting_spin_country);
		assertEquals("Afghanistan,Egypt,Pakistan,Saudi Arabia,United Kingdom,United States", items(country.getAdapter()));
		String[] cities = { "Herat,Kabul,Kandahar", "Alexandria,Cairo", "Islamabad,Karachi,Lahore",
				"Madinah,Makkah,Riyadh", "London,Manchester", "Chicago,Los Angeles,New York,Seattle" };
		// Selecting the country at index i must refill the city spinner with row i, in the
		// database's order.
		for (int i = 0; i < cities.length; i++) {
			select(view, R.id.setting_spin_country, i);
			assertEquals(cities[i], items(((Spinner) view.findViewById(R.id.setting_spin_city)).getAdapter()));
		}
	}

	@Test
	public void aDatabaseThatCannotBeCopiedIsReported() {
		try {
			// A database name that cannot be copied must make the constructor throw a
			// RuntimeException whose cause is the IOException.
			new DataBaseManager(app, "db_missing.dp");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
	}

	@Test
	public void reopeningKeepsTheSavedCityAndTheChosenMethod() {
		// Seattle, the fourth city of the United States (country 1 has three), with MWL in place of
		// the country's ISNA.
		saveCity(3, 47.6062, -122.3321, -8);
		// Country position 5 is the last entry of the country list, and city index 3 picks the
		// fourth city of that country.
		settings().saveSetting(StaticData.SelectedCountryPosition, "5");
		settings().saveSetting(StaticData.SelectedCountryID, "241");
		settings().saveSetting(StaticData.SelectedCityIndex, "3");
		SettingView view = launch(SettingView.class);
		// Reopening selects the city from the stored index. It must keep the saved latitude and
		// method and must not reset them to the country's defaults.
		assertEquals("Seattle", ((Spinner) view.findViewById(R.id.setting_spin_city)).getSelectedItem());
		assertEquals("47.6062", settings().getSetting(StaticData.SelectedCityLatitude, ""));
		assertEquals("3", settings().getSetting(StaticData.SelectedCalculationMethod, ""));
	}

	@Test
	public void eachSettingIsStoredAndTheSaveButtonReloadsThem() {
		SettingView view = launch(SettingView.class);
		// With no theme chosen, the settings layout shows the first theme's background.
		assertEquals(R.drawable.ptbackgroundtheme1pure, backgroundOf(view.findViewById(R.id.settingb)));
		select(view, R.id.setting_spin_themes, 5);
		select(view, R.id.setting_spin_azan, 1);
		select(view, R.id.setting_spin_asrmethod, 1);
		// Choosing country 5 and then city 2 stores the country id and that city's latitude at
		// once. After position 2 of the method spinner is selected, the stored method reads 3.
		select(view, R.id.setting_spin_country, 5);
		select(view, R.id.setting_spin_city, 2);
		select(view, R.id.setting_spin_calcmethod, 2);
		assertEquals("3", settings().getSetting(StaticData.SelectedCalculationMethod, ""));
		assertEquals("241", settings().getSetting(StaticData.SelectedCountryID, ""));
		assertEquals("40.7128", settings().getSetting(StaticData.SelectedCityLatitude, ""));
		((CheckBox) view.findViewById(R.id.setting_chk_daylight)).performClick();
		// Ticking the box stores 1, and position 0 of the daylight spinner then overwrites it with
		// 0. Position 1 is selected again before saving, so the saved flag is 1.
		assertEquals("1", settings().getSetting(StaticData.WillAllowDayLight, ""));
		select(view, R.id.setting_spin_willusedaylight, 0);
		assertEquals("0", settings().getSetting(StaticData.WillAllowDayLight, ""));
		select(view, R.id.setting_spin_willusedaylight, 1);

		// The save click must load every stored value into StaticData. The city's longitude and
		// time zone, here -74.006 and -5, come from the selected city row.
		view.findViewById(R.id.setting_btn_save).performClick();
		assertEquals(5, StaticData.selectedThemePosition);
		assertEquals(1, StaticData.selectedAzanPosition);
		assertEquals(1, StaticData.selectedAsrMethodPosition);
		assertEquals(3, StaticData.selectedCalcMethodPosition);
		assertEquals(241, StaticData.selectedCountryID);
		assertEquals(5, StaticData.selectedCountryPosition);
		assertEquals(2, StaticData.selectedCityIndex);
		assertEquals(-74.006, StaticData.selectedCityLongitude, 1e-9);
		assertEquals(-5.0, StaticData.selectedCityTimeZone, 1e-9);
		assertEquals(1, StaticData.allowDayLight);

		// The prayers screen uses them: New York, MWL, Hanafi Asr, daylight hour, the layout's background.
		PrayersView prayers = launch(PrayersView.class);
		// Recomputes the times with the same methods, coordinates and time zone. It then adds the
		// daylight hour to Asr, at index 3, by hand, because the screen is expected to show that
		// shifted time.
		PrayerTimesManager manager = new PrayerTimesManager();
		manager.initPrayerTimes(3, 1, 40.7128, -74.006, -5, Calendar.getInstance());
		Time asr = manager.getPrayerTimes()[3].getPrayerTime();
		asr.setHour(asr.getHour() + 1);
		assertEquals(manager.getPrayerTimes()[3].getPrayerTimeString(),
				((TextView) prayers.findViewById(R.id.txtasrtime)).getText().toString());
		// Theme position 5 must change the prayers background away from the first theme's.
		assertNotEquals(R.drawable.ptbackgroundtheme1, backgroundOf(prayers.findViewById(R.id.prayersviewbg)));
	}
}
