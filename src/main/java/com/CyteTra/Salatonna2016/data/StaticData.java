/*
 * Holds app-wide constants and mutable static settings: database file names, the SharedPreferences
 * file and key names, and the current values that UserSettings.loadSetting overwrites from stored
 * preferences. The initial values serve until loadSetting runs and match the defaults it falls
 * back to.
 */
package com.CyteTra.Salatonna2016.data;

import com.CyteTra.Salatonna2016.models.PrayerModel;

public class StaticData {

	
	public static final String DBNameMain = "db_one.dp";
	public static final String DBNameTwo = "db_two.dp";
	public static final String DBNameThree = "db_three.dp";
	public static final String DBNameLargeOne = "db_large.dp";
	/**
	 * Three hours in milliseconds: 3600 × 3 × 1000 = 10,800,000.
	 */
	public static final long adsTimerInterval = 3600*3*1000;
	public static final String SettingsSharedName = "PT_Demo_Settings";
	public static final String SelectedCalculationMethod = "SelectedCalculationMethod";
	public static final String SelectedAzan = "SelectedAzan";
	public static final String SelectedAsrMethod = "SelectedAsrMethod";
	public static final String SelectedTheme = "SelectedTheme";
	public static final String SelectedCountryID = "SelectedCountryID";
	public static final String SelectedCountryPosition = "SelectedCountryPosition";
	public static final String SelectedCityTimeZone = "SelectedCityTimeZone";
	public static final String SelectedCityLatitude = "SelectedCityLatitude";
	public static final String SelectedCityLongitude = "SelectedCityLongitude";
	public static final String SelectedCityIndex = "SelectedCityIndex";
	public static final String WillAllowDayLight = "WillAllowDayLight";
	
	public static long lastTime = 0;
	
	public static int selectedCalcMethodPosition = 0;
	public static int selectedAzanPosition = 0;
	public static int selectedAsrMethodPosition = 0;
	public static int selectedThemePosition = 3;
	public static int selectedCountryID = 1;
	public static int selectedCountryPosition = 0;
	public static double selectedCityTimeZone = 4.5;
	public static double selectedCityLatitude = 33.9105;
	public static double selectedCityLongitude = 66.0372;
	public static int selectedCityIndex = 0;
	public static int allowDayLight = 0;
	
	/**
	 * Loaded from keys such as "willShowFajrAlarm", which are not among the key constants above.
	 */
	public static boolean willShowFajrAzan = true;
	public static boolean willShowSunRiseAzan = true;
	public static boolean willShowDuhrAzan = true;
	public static boolean willShowAsrAzan = true;
	public static boolean willShowMaghribAzan = true;
	public static boolean willShowIshaAzan = true;
	
	/**
	 * Kept as the string "true" or "false" and read with the string getter, not as a boolean.
	 */
	public static String userChangedSettings = "false";
	
	public static PrayerModel currentPrayer;
}
