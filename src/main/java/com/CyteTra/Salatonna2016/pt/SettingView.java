/*
 * Settings screen for theme, call-to-prayer sound, calculation and Asr methods, country, city and
 * daylight saving. Each pick is written at once through UserSettings and mirrored into StaticData.
 * onCreate inflates the layout into the base activity's container. initalize binds the widgets,
 * and fillData builds the adapters, loads countries and a first city list, attaches listeners and
 * applies saved positions. onItemSelected dispatches on the spinner id, and a new country reloads
 * the cities from the database that holds them. The daylight checkbox and spinner stay in step,
 * and onClick saves or switches screens.
 */
package com.CyteTra.Salatonna2016.pt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.data.DataBaseManager;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.models.City;
import com.CyteTra.Salatonna2016.models.Country;
import com.CyteTra.Salatonna2016.pt.qibla.QiblaView;

import java.util.Vector;

public class SettingView extends BaseActivity implements OnItemSelectedListener,
		OnClickListener, OnCheckedChangeListener {
	Context context;
	LinearLayout parent;
	TextView txttheme;
	TextView txtazan;
	TextView txtcalcmethod;
	TextView txtasrmethod;
	TextView txtcountry;
	TextView txtcity;

	Spinner spinCity;
	Spinner spinCountry;
	Spinner spinTheme;
	Spinner spinAzan;
	Spinner spinCalcMethod;
	Spinner spinAsrMethod;

	Spinner spinDaylight;

	/**
	 * Adapters fed from string-array resources hold fixed labels, while the country and city
	 * adapters are filled row by row from the database.
	 */
	ArrayAdapter<CharSequence> changeCountry;
	ArrayAdapter<CharSequence> changeCalcMethod;
	ArrayAdapter<CharSequence> changeAsrMethod;
	ArrayAdapter<CharSequence> changeCity;
	ArrayAdapter<CharSequence> changeAzan;
	ArrayAdapter<CharSequence> changeDayLight;
	ArrayAdapter<CharSequence> changeTheme;
	
	CheckBox chkdaylight;
	Button btnsave;

	DataBaseManager dbManager;
	/**
	 * Kept index-parallel with the country and city adapters, so spinner position pos maps
	 * straight to countries.get(pos) or cities.get(pos).
	 */
	Vector<City> cities;
	Vector<Country> countries;
	Cursor cityCursor;
	Cursor countryCursor;

	/**
	 * Last values chosen in this session; onClick writes these fields out again, so they must be
	 * set by the selection callbacks before saving.
	 */
	int selectedAzan;
	int selectedAsrMethod;
	int selectedCalcMethod;
	int selectedTheme;
	Country selectedCountry;
	int selectedCountryPosition;
	City selectedCity;
	int selectedCityPosition;
	int allowDayLight;

	UserSettings settings;
	/**
	 * While true, city-spinner events are ignored by onItemSelected so an adapter swap is not
	 * taken as a user pick.
	 */
	boolean fromLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		parent = (LinearLayout) inflater.inflate(R.layout.settingview, null);
		this.getLnrgeneric().addView(parent);
		getBtnsetting().setBackgroundResource(R.drawable.barfocus);
		System.gc();

		// Settings are loaded before the widgets are filled, because loadDefaultValues ends
		// fillData by applying the positions held in StaticData.
		settings = UserSettings.getInstance(context);
		settings.loadSetting();
		loadTheme();
		initalize();
	}

	private void loadTheme() {
		// The pure background is applied only for theme positions 0 to 4; other positions keep the
		// layout's own background.
		if (StaticData.selectedThemePosition <5){
			((LinearLayout) findViewById(R.id.settingb))
			.setBackgroundResource(R.drawable.ptbackgroundtheme1pure);
		}
		
	}

	private void initalize() {
		txttheme = (TextView) findViewById(R.id.setting_txt_theme);
		txtazan = (TextView) findViewById(R.id.setting_txt_azan);
		txtcalcmethod = (TextView) findViewById(R.id.setting_txt_calcmethod);
		txtasrmethod = (TextView) findViewById(R.id.setting_txt_asrmethod);
		txtcountry = (TextView) findViewById(R.id.setting_txt_selectedcountry);
		txtcity = (TextView) findViewById(R.id.setting_txt_city);

		spinTheme = (Spinner) findViewById(R.id.setting_spin_themes);
		spinAzan = (Spinner) findViewById(R.id.setting_spin_azan);
		spinCalcMethod = (Spinner) findViewById(R.id.setting_spin_calcmethod);
		spinAsrMethod = (Spinner) findViewById(R.id.setting_spin_asrmethod);
		spinCountry = (Spinner) findViewById(R.id.setting_spin_country);
		spinCity = (Spinner) findViewById(R.id.setting_spin_city);
		spinDaylight = (Spinner) findViewById(R.id.setting_spin_willusedaylight);
		chkdaylight = (CheckBox) findViewById(R.id.setting_chk_daylight);
		btnsave = (Button) findViewById(R.id.setting_btn_save);

		// Must run after every findViewById above, since fillData attaches adapters and listeners
		// to these fields.
		fillData();
	}

	@SuppressWarnings("unchecked")
	private void fillData() {

		// The first country and city lists both come from the main database.
		dbManager = new DataBaseManager(context, StaticData.DBNameMain);

		changeTheme = ArrayAdapter.createFromResource(context,
				R.array.themes, R.layout.spinelement);
		spinTheme.setAdapter(changeTheme);

		changeAzan = ArrayAdapter.createFromResource(context,
				R.array.azansounds, R.layout.spinelement);
		spinAzan.setAdapter(changeAzan);

		changeCalcMethod = ArrayAdapter.createFromResource(context,
				R.array.calcmethods, R.layout.spinelement);
		spinCalcMethod.setAdapter(changeCalcMethod);

		changeAsrMethod = ArrayAdapter.createFromResource(context,
				R.array.asrmethods, R.layout.spinelement);
		spinAsrMethod.setAdapter(changeAsrMethod);

		changeDayLight = ArrayAdapter.createFromResource(context,
				R.array.willusedaylight, R.layout.spinelement);
		spinDaylight.setAdapter(changeDayLight);

		changeCountry = new ArrayAdapter(context, R.layout.spinelement);
		spinCountry.setAdapter(changeCountry);

		changeCity = new ArrayAdapter(context, R.layout.spinelement);
		spinCity.setAdapter(changeCity);

		// Country rows are read as column 0 calculation method, 1 name, 2 id, 3 daylight-saving
		// flag; the name goes both into the spinner and into the parallel Vector.
		countryCursor = dbManager.selectAllRaw("country", "CountryName");
		countries = new Vector<Country>();
		while (countryCursor.moveToNext()) {
			Country tmpCountry = new Country();
			tmpCountry.setCalcMethod(countryCursor.getInt(0));
			tmpCountry.setCountryName(countryCursor.getString(1));
			tmpCountry.setCountryId(countryCursor.getInt(2));
			tmpCountry.setDaylightSaving(countryCursor.getInt(3));
			changeCountry.add(countryCursor.getString(1));
			countries.add(tmpCountry);
		}
		countryCursor.close();

		// Until a country is selected, the city spinner shows the cities of country id 1, sorted
		// by name.
		cityCursor = dbManager.selectAllRawWithConditionAndOrdered("city",
				"CountryID", "1", "Name");
		cities = new Vector<City>();
		while (cityCursor.moveToNext()) {
			City tmpCity = new City();
			tmpCity.setCountryID(cityCursor.getInt(0));
			tmpCity.setCityName(cityCursor.getString(1));
			// Coordinates are stored as scaled integers, so a raw 213456 becomes 21.3456 degrees;
			// time zones are stored in hundredths, so 550 becomes 5.5 hours.
			tmpCity.setLongitude(cityCursor.getInt(2) / 10000.0);
			tmpCity.setLatitude(cityCursor.getInt(3) / 10000.0);
			tmpCity.setTimeZone(cityCursor.getInt(4) / 100.0);
			changeCity.add(cityCursor.getString(1));
			cities.add(tmpCity);
		}
		cityCursor.close();
		dbManager.close();

		// Listeners are attached only after both lists are built, because onItemSelected indexes
		// straight into countries and cities.
		spinCountry.setOnItemSelectedListener(this);
		spinCity.setOnItemSelectedListener(this);
		spinTheme.setOnItemSelectedListener(this);
		spinAsrMethod.setOnItemSelectedListener(this);
		spinAzan.setOnItemSelectedListener(this);
		spinCalcMethod.setOnItemSelectedListener(this);
		spinDaylight.setOnItemSelectedListener(this);
		btnsave.setOnClickListener(this);
		chkdaylight.setOnCheckedChangeListener(this);

		loadDefaultValues();
	}

	private void loadDefaultValues() {
		// The spinner is zero-based while stored methods start at 1, so saved method 3 selects
		// position 2.
		spinCalcMethod.setSelection(StaticData.selectedCalcMethodPosition - 1);
		spinAzan.setSelection(StaticData.selectedAzanPosition);
		spinAsrMethod.setSelection(StaticData.selectedAsrMethodPosition);
		spinTheme.setSelection(StaticData.selectedThemePosition);
		spinCountry.setSelection(StaticData.selectedCountryPosition);
		fromLoading = false;
		// fromLoading is cleared first so the city event that follows is handled and saved.
		spinCity.setSelection(StaticData.selectedCityIndex);

		// Only the value 1 counts as enabled; the spinner mirrors the checkbox with position 1 for
		// on and 0 for off.
		if (StaticData.allowDayLight == 1) {
			chkdaylight.setChecked(true);
			spinDaylight.setSelection(1);
		} else {
			chkdaylight.setChecked(false);
			spinDaylight.setSelection(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplies the saved city index each time the screen starts, after a country selection
		// may have replaced the city adapter.
		fromLoading = false;
		spinCity.setSelection(StaticData.selectedCityIndex);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView<?> view, View v, int pos, long id) {
		// Runs for every selection event, including those raised by the setSelection calls during
		// loading, so any of them marks the settings as user-changed.
		StaticData.userChangedSettings = "true";
		settings.saveSetting("userChangedSettings", "true");
		if (view.getId() == spinCountry.getId()) {
			selectedCountryPosition = pos;
			selectedCountry = countries.get(pos);
			// Picking another country also resets the calculation method to that country's
			// default, so the calc-method spinner falls out of step until it is reselected. The
			// saved country, selected again while loading, keeps the saved method.
			if (selectedCountryPosition != StaticData.selectedCountryPosition) {
				settings.saveSetting(StaticData.SelectedCalculationMethod, selectedCountry
						.getCalcMethod()
						+ "");
				StaticData.selectedCalcMethodPosition = selectedCountry
						.getCalcMethod();
			}
			settings.saveSetting(StaticData.SelectedCountryID, selectedCountry
					.getCountryId()
					+ "");
			StaticData.selectedCountryID = selectedCountry.getCountryId();
			settings.saveSetting(StaticData.SelectedCountryPosition,
					selectedCountryPosition + "");
			StaticData.selectedCountryPosition = selectedCountryPosition;
			// A fresh adapter is filled in the background and swapped in once complete, and the
			// spinner is disabled while it loads.
			changeCity = new ArrayAdapter(context, R.layout.spinelement);
			spinCity.setEnabled(false);
			// City data is split across several databases by country id
			if (selectedCountry.getCountryId() >= 1
					&& selectedCountry.getCountryId() <= 100) {
				dbManager = new DataBaseManager(context, StaticData.DBNameMain);
			} else {
				if (selectedCountry.getCountryId() > 100
						&& selectedCountry.getCountryId() <= 175) {
					dbManager = new DataBaseManager(context, StaticData.DBNameTwo);
				} else {

					if (selectedCountry.getCountryId() == 241) {
						dbManager = new DataBaseManager(context, StaticData.DBNameLargeOne);
					} else {
						if (selectedCountry.getCountryId() > 175
								&& selectedCountry.getCountryId() <= 252
								&& selectedCountry.getCountryId() != 241) {
							dbManager = new DataBaseManager(context,
									StaticData.DBNameThree);
						}
					}
				}
			}
			// Opening, querying and closing all use the manager chosen by the branches above.
			dbManager.openDataBase();
			cityCursor = dbManager.selectAllRawWithConditionAndOrdered("city",
					"CountryID", selectedCountry.getCountryId() + "", "Name");
			cities = new Vector<City>();
			while (cityCursor.moveToNext()) {
				City tmpCity = new City();
				tmpCity.setCountryID(cityCursor.getInt(0));
				tmpCity.setCityName(cityCursor.getString(1));
				tmpCity.setLongitude(cityCursor.getInt(2) / 10000.0);
				tmpCity.setLatitude(cityCursor.getInt(3) / 10000.0);
				tmpCity.setTimeZone(cityCursor.getInt(4) / 100.0);
				changeCity.add(cityCursor.getString(1));
				cities.add(tmpCity);
			}
			spinCity.setEnabled(true);
			fromLoading = true;
			spinCity.setAdapter(changeCity);
			fromLoading = false;
			// The saved city index is applied only when the new list is long enough, so an index
			// from another country with more cities cannot overrun it.
			if (cities.size() > StaticData.selectedCityIndex) {
				spinCity.setSelection(StaticData.selectedCityIndex);
			}
			cityCursor.close();
			dbManager.close();
		} else {
			if (view.getId() == spinCity.getId()) {
				if (fromLoading == false) {

					// An out-of-range position leaves the previous selectedCity in place, and that
					// city's values are written again below.
					if (cities.size() > pos) {
						selectedCityPosition = pos;
						selectedCity = cities.get(pos);
						StaticData.selectedCityIndex = pos;
					}
					// Time zone, latitude, longitude and index are saved together so stored
					// coordinates always belong to one city.
					settings.saveSetting(StaticData.SelectedCityTimeZone, selectedCity
							.getTimeZone()
							+ "");
					settings.saveSetting(StaticData.SelectedCityLatitude, selectedCity
							.getLatitude()
							+ "");
					settings.saveSetting(StaticData.SelectedCityLongitude, selectedCity
							.getLongitude()
							+ "");
					settings.saveSetting(StaticData.SelectedCityIndex, selectedCityPosition
							+ "");
					StaticData.selectedCityTimeZone = selectedCity.getTimeZone();
					StaticData.selectedCityLatitude = selectedCity.getLatitude();
					StaticData.selectedCityLongitude = selectedCity
							.getLongitude();
				}
			} else {
				if (view.getId() == spinTheme.getId()) {
					selectedTheme = pos;
					StaticData.selectedThemePosition = selectedTheme;
					settings.saveSetting(StaticData.SelectedTheme, selectedTheme + "");

					if (pos < 5){
						((LinearLayout) findViewById(R.id.settingb))
						.setBackgroundResource(R.drawable.ptbackgroundtheme1pure);
					}
					
					
				} else {
					if (view.getId() == spinAsrMethod.getId()) {
						selectedAsrMethod = pos;
						StaticData.selectedAsrMethodPosition = pos;
						settings.saveSetting(StaticData.SelectedAsrMethod,
								selectedAsrMethod + "");
					} else {
						if (view.getId() == spinAzan.getId()) {
							selectedAzan = pos;
							StaticData.selectedAzanPosition = pos;
							settings.saveSetting(StaticData.SelectedAzan, selectedAzan
									+ "");
						} else {
							if (view.getId() == spinCalcMethod.getId()) {
								// Adds 1 to convert the zero-based position back to the stored
								// method number, so position 0 saves method 1.
								selectedCalcMethod = pos + 1;
								StaticData.selectedCalcMethodPosition = selectedCalcMethod;
								settings.saveSetting(
										StaticData.SelectedCalculationMethod,
										selectedCalcMethod + "");
							} else {
								if (view.getId() == spinDaylight.getId()) {
									// The checkbox is set from the spinner position, which fires
									// onCheckedChanged and stores the same 0 or 1 again.
									allowDayLight = pos;
									settings.saveSetting(StaticData.WillAllowDayLight,
											allowDayLight + "");
									chkdaylight.setChecked(pos == 1);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public void onClick(View v) {

		// Rewrites every setting from this activity's fields, then reloads so the stored values
		// are read back.
		if (v == btnsave) {
			settings = UserSettings.getInstance(context);
			settings.saveSetting(StaticData.SelectedAzan, selectedAzan + "");
			settings.saveSetting(StaticData.SelectedAsrMethod, selectedAsrMethod + "");
			settings.saveSetting(StaticData.SelectedTheme, selectedTheme + "");
			settings.saveSetting(StaticData.SelectedCalculationMethod, selectedCalcMethod
					+ "");
			settings.saveSetting(StaticData.SelectedCountryID, selectedCountry
					.getCountryId()
					+ "");
			settings.saveSetting(StaticData.SelectedCountryPosition,
					selectedCountryPosition + "");

			settings.saveSetting(StaticData.SelectedCityTimeZone, selectedCity
					.getTimeZone()
					+ "");
			settings.saveSetting(StaticData.SelectedCityLatitude, selectedCity
					.getLatitude()
					+ "");
			settings.saveSetting(StaticData.SelectedCityLongitude, selectedCity
					.getLongitude()
					+ "");
			settings.saveSetting(StaticData.SelectedCityIndex, selectedCityPosition
					+ "");
			settings.saveSetting(StaticData.WillAllowDayLight, allowDayLight + "");
			settings.loadSetting();
		}
		// The save branch is not part of this chain, so navigation is still checked after saving.
		if (v == getBtnqibla()) {
			getBtnqibla().setBackgroundResource(R.drawable.barfocus);
			Intent i = new Intent(context, QiblaView.class);
			// The current screen is finished before the next starts, so settings is not left on
			// the back stack, and the transition animation is turned off.
			this.finish();
			this.startActivity(i);
			this.overridePendingTransition(0, 0);
		} else {
			if (v == getBtnprayers()) {
				getBtnprayers().setBackgroundResource(R.drawable.barfocus);
				Intent i = new Intent(context, PrayersView.class);
				this.finish();
				this.startActivity(i);
				this.overridePendingTransition(0, 0);
			} else {
				if (v == getBtnmore()) {
					// Opens a store search through an ACTION_VIEW intent; on success the screen
					// stays open underneath.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:SamplePublisher"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No store app on this device: the tap opens nothing.
					}
					this.overridePendingTransition(0, 0);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the checkbox itself rather than isChecked, which yields the same state, then maps
		// true to 1 and false to 0.
		if (chkdaylight.isChecked()) {
			allowDayLight = 1;
			settings.saveSetting(StaticData.WillAllowDayLight, allowDayLight + "");
		} else {
			allowDayLight = 0;
			settings.saveSetting(StaticData.WillAllowDayLight, allowDayLight + "");
		}
		// Keeps the daylight spinner on the same 0 or 1 as the checkbox.
		spinDaylight.setSelection(allowDayLight);
	}
}
