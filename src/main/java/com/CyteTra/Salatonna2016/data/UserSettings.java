/*
 * Wraps one private SharedPreferences file as a lazily created singleton, keeping the preferences
 * and a single shared editor in static fields. getInstance must run before any other call, since
 * the save and get methods use those statics. loadSetting parses the stored strings into the
 * StaticData fields, falling back to the same defaults StaticData starts with.
 */
package com.CyteTra.Salatonna2016.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {

	static UserSettings instance;
	static Context userCntext;
	
	 
	public static UserSettings getInstance(Context con)
	{
		// Only the first call's Context is kept; later calls return the existing instance and
		// ignore their argument.
		if(instance == null)
		{
			 
			userCntext = con ;
			settingsPreferences = userCntext.getSharedPreferences(StaticData.SettingsSharedName, Context.MODE_PRIVATE);
			settingsEditor = settingsPreferences.edit();
			instance = new UserSettings();
		}
		
		return instance ;
	}
	
	public void saveSetting(String key,String value)
	{
		
		settingsEditor.putString(key, value);
		// commit writes to disk before returning, so the value is stored once this method ends.
		settingsEditor.commit();
	}
	
	public void saveSetting(String key,Boolean value)
	{
		
		settingsEditor.putBoolean(key, value);
		settingsEditor.commit();
	}
	
	public String getSetting(String key,String defVal)
	{
		return settingsPreferences.getString(key, defVal);
	}
	
	public boolean getSetting(String key,boolean defVal)
	{
		return settingsPreferences.getBoolean(key, defVal);
	}
	
	static SharedPreferences settingsPreferences;
	static SharedPreferences.Editor settingsEditor;
	
	public void loadSetting()
	{
		 // Numbers are stored as strings and parsed here, so a stored value that is not a number
		 // throws NumberFormatException; for example "2" under SelectedCalculationMethod gives
		 // position 2.
		 StaticData.selectedCalcMethodPosition = Integer.parseInt(getSetting(StaticData.SelectedCalculationMethod, "0"));
		 StaticData.selectedAzanPosition = Integer.parseInt(getSetting(StaticData.SelectedAzan, "0"));
		 StaticData.selectedAsrMethodPosition = Integer.parseInt(getSetting(StaticData.SelectedAsrMethod, "0"));
		 // Falls back to the current field value, 3 initially, rather than a fixed string.
		 StaticData.selectedThemePosition = Integer.parseInt(getSetting(StaticData.SelectedTheme, StaticData.selectedThemePosition+""));
		 StaticData.selectedCountryID = Integer.parseInt(getSetting(StaticData.SelectedCountryID, "1"));
		 StaticData.selectedCountryPosition = Integer.parseInt(getSetting(StaticData.SelectedCountryPosition, "0"));
		 StaticData.selectedCityTimeZone = Double.parseDouble(getSetting(StaticData.SelectedCityTimeZone, "4.5"));
		 StaticData.selectedCityLatitude = Double.parseDouble(getSetting(StaticData.SelectedCityLatitude, "33.9105"));
		 StaticData.selectedCityLongitude = Double.parseDouble(getSetting(StaticData.SelectedCityLongitude, "66.0372"));
		 StaticData.selectedCityIndex = Integer.parseInt(getSetting(StaticData.SelectedCityIndex, "0"));
		 StaticData.allowDayLight = Integer.parseInt(getSetting(StaticData.WillAllowDayLight, "0"));
		 
		 // The alarm flags use their own literal key names and default to true when never saved.
		 StaticData.willShowFajrAzan = getSetting("willShowFajrAlarm", true);
		 StaticData.willShowSunRiseAzan = getSetting("willShowSunRiseAlarm", true);
		 StaticData.willShowDuhrAzan = getSetting("willShowDuhrAlarm", true);
		 StaticData.willShowAsrAzan = getSetting("willShowAsrAlarm", true);
		 StaticData.willShowMaghribAzan = getSetting("willShowMaghribAlarm", true);
		 StaticData.willShowIshaAzan = getSetting("willShowIshaAlarm", true);
		 StaticData.userChangedSettings = getSetting("userChangedSettings", "false");
	}
	
}
