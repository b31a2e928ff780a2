/*
 * Translucent dialog for choosing a country and a city; PrayersView shows it on first run.
 * Construction fills the country spinner from the main database and a first city list for country
 * id 1. Choosing a country reloads the city list from the database that holds that country's
 * cities. The OK button writes the country's calculation method and the city's coordinates and
 * time zone to both UserSettings and StaticData, then dismisses the dialog so the caller can
 * recompute.
 */
package com.CyteTra.Salatonna2016.pt;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.data.DataBaseManager;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.models.City;
import com.CyteTra.Salatonna2016.models.Country;

import java.util.Vector;

public class SettingPopup extends Dialog implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	Context context;
	Spinner spinCountry, spinCity;
	ArrayAdapter<CharSequence> changeCountry, changeCity;
	/**
	 * Kept parallel to changeCountry, so spinner position pos maps to countries.get(pos).
	 */
	Vector<Country> countries;
	/**
	 * Rebuilt together with changeCity on each country selection, so spinner positions keep
	 * matching list indexes.
	 */
	Vector<City> cities;
	/**
	 * Null until the spinners report a selection; onClick dereferences both selectedCountry and
	 * selectedCity.
	 */
	Country selectedCountry;
	City selectedCity;
	Cursor cityCursor;
	Cursor countryCursor;
	DataBaseManager dbManager;
	Button ok;
	UserSettings settings;

	public SettingPopup(Context con) {
		super(con, android.R.style.Theme_Translucent);
		setContentView(R.layout.settingpopup);
		context = con;
		settings = UserSettings.getInstance(context);
		initalize();
	}

	private void initalize() {
		spinCountry = (Spinner) findViewById(R.id.settingpopup_country);
		spinCity = (Spinner) findViewById(R.id.settingpopup_city);
		ok = (Button) findViewById(R.id.settingpopup_btnokdialog);
		fillData();
	}

	private void fillData() {
		changeCountry = new ArrayAdapter<CharSequence>(context,
				R.layout.spinelement);
		spinCountry.setAdapter(changeCountry);
		changeCity = new ArrayAdapter<CharSequence>(context,
				R.layout.spinelement);
		spinCity.setAdapter(changeCity);
		dbManager = new DataBaseManager(context, StaticData.DBNameMain);
		countryCursor = dbManager.selectAllRaw("country", "CountryName");
		countries = new Vector<Country>();
		while (countryCursor.moveToNext()) {
			Country tmpCountry = new Country();
			// Country columns: 0 calculation method, 1 name, 2 id, 3 daylight-saving flag.
			tmpCountry.setCalcMethod(countryCursor.getInt(0));
			tmpCountry.setCountryName(countryCursor.getString(1));
			tmpCountry.setCountryId(countryCursor.getInt(2));
			tmpCountry.setDaylightSaving(countryCursor.getInt(3));
			changeCountry.add(countryCursor.getString(1));
			countries.add(tmpCountry);
		}
		countryCursor.close();
		// The first city list is country id 1 from the main database, ordered by name.
		cityCursor = dbManager.selectAllRawWithConditionAndOrdered("city",
				"CountryID", "1", "Name");
		cities = new Vector<City>();

		while (cityCursor.moveToNext()) {
			City tmpCity = new City();
			tmpCity.setCountryID(cityCursor.getInt(0));
			tmpCity.setCityName(cityCursor.getString(1));
			// Coordinates are stored as integers scaled by 10000 and time zones by 100: 305000
			// becomes 30.5 degrees, and 550 becomes a 5.5-hour zone.
			tmpCity.setLongitude((double) cityCursor.getInt(2) / 10000);
			tmpCity.setLatitude((double) cityCursor.getInt(3) / 10000);
			tmpCity.setTimeZone((double) cityCursor.getInt(4) / 100);
			changeCity.add(cityCursor.getString(1));
			cities.add(tmpCity);
		}
		cityCursor.close();
		dbManager.close();
		spinCountry.setOnItemSelectedListener(this);
		spinCity.setOnItemSelectedListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> view, View v, int pos,
			long id) {
		if (view.getId() == spinCountry.getId()) {
			selectedCountry = countries.get(pos);

			changeCity = new ArrayAdapter<CharSequence>(context,
					R.layout.spinelement);
			spinCity.setEnabled(false);
			// cities are split across several databases by country id
			if (selectedCountry.getCountryId() >= 1
					&& selectedCountry.getCountryId() <= 100) {
				// Ranges are inclusive: id 100 uses DBNameMain, 101 DBNameTwo, 200 DBNameThree. Id
				// 241 is tested before the 176 to 252 range, so it goes to DBNameLargeOne.
				dbManager = new DataBaseManager(context, StaticData.DBNameMain);
			} else if (selectedCountry.getCountryId() > 100
					&& selectedCountry.getCountryId() <= 175) {
				dbManager = new DataBaseManager(context, StaticData.DBNameTwo);
			} else if (selectedCountry.getCountryId() == 241) {
				dbManager = new DataBaseManager(context, StaticData.DBNameLargeOne);
			} else if (selectedCountry.getCountryId() > 175
					&& selectedCountry.getCountryId() <= 252
					&& selectedCountry.getCountryId() != 241) {
				dbManager = new DataBaseManager(context, StaticData.DBNameThree);
			}
			dbManager.openDataBase();
			cityCursor = dbManager.selectAllRawWithConditionAndOrdered("city",
					"CountryID",
					selectedCountry.getCountryId() + "", "Name");
			cities = new Vector<City>();

			while (cityCursor.moveToNext()) {
				City tmpCity = new City();
				tmpCity.setCountryID(cityCursor.getInt(0));
				tmpCity.setCityName(cityCursor.getString(1));
				tmpCity.setLongitude((double) cityCursor.getInt(2) / 10000);
				tmpCity.setLatitude((double) cityCursor.getInt(3) / 10000);
				tmpCity.setTimeZone((double) cityCursor.getInt(4) / 100);
				changeCity.add(cityCursor.getString(1));
				cities.add(tmpCity);
			}
			spinCity.setEnabled(true);
			// Attaches the new adapter, then restores the stored city index where the new list is
			// long enough.
			spinCity.setAdapter(changeCity);
			// With a stored index of 7 and only 5 cities, the test fails and the spinner keeps its
			// default position.
			if (cities.size() > StaticData.selectedCityIndex) {
				spinCity.setSelection(StaticData.selectedCityIndex);
			}
			cityCursor.close();
			dbManager.close();
			// Held only in StaticData here; onClick is what persists it.
			StaticData.selectedCountryPosition = pos;
		} else if (view.getId() == spinCity.getId()) {
			// The index is valid because cities and the city adapter were rebuilt together before
			// the adapter was attached.
			selectedCity = cities.get(pos);
			StaticData.selectedCityIndex = pos;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	@Override
	public void onClick(View v) {
		// The calculation method comes from the chosen country rather than from a separate choice,
		// and each value goes both to persistent settings and to StaticData for immediate use.
		StaticData.userChangedSettings = "true";
		settings.saveSetting("userChangedSettings", "true");
		settings.saveSetting(StaticData.SelectedCalculationMethod,
				selectedCountry.getCalcMethod() + "");
		StaticData.selectedCalcMethodPosition = selectedCountry
				.getCalcMethod();
		settings.saveSetting(StaticData.SelectedCountryID,
				selectedCountry.getCountryId() + "");
		StaticData.selectedCountryID = selectedCountry.getCountryId();
		settings.saveSetting(StaticData.SelectedCountryPosition,
				StaticData.selectedCountryPosition + "");
		settings.saveSetting(StaticData.SelectedCityTimeZone,
				selectedCity.getTimeZone() + "");
		settings.saveSetting(StaticData.SelectedCityLatitude,
				selectedCity.getLatitude() + "");
		settings.saveSetting(StaticData.SelectedCityLongitude,
				selectedCity.getLongitude() + "");
		settings.saveSetting(StaticData.SelectedCityIndex,
				StaticData.selectedCityIndex + "");
		StaticData.selectedCityTimeZone = selectedCity.getTimeZone();
		StaticData.selectedCityLatitude = selectedCity.getLatitude();
		StaticData.selectedCityLongitude = selectedCity.getLongitude();
		// Dismissal fires the OnDismissListener set by PrayersView, which re-runs its initalize.
		this.dismiss();
	}
}
