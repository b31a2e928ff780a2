/*
 * Shows one day's prayer times for the city held in StaticData, highlights the next prayer when
 * today is shown, and lets the user step to other days and switch per-prayer alarms on or off.
 * onCreate attaches the layout and opens the city picker on first run. It then starts PTService
 * and calls initalize, which binds the buttons and checkboxes and starts a one-minute Timer. Each
 * timer tick and each day-button press runs highLightNextPrayer on the UI thread, which recomputes
 * the times for the current day offset and redraws the rows. Checkbox changes are saved through
 * UserSettings, and interstitial and banner ads load during creation.
 */
package com.CyteTra.Salatonna2016.pt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.api.prayertimes.PrayerTimesManager;
import com.CyteTra.Salatonna2016.config.SholatConfig;
import com.CyteTra.Salatonna2016.config.SholatReviewConfig;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.models.PrayerModel;
import com.CyteTra.Salatonna2016.models.Time;
import com.CyteTra.Salatonna2016.services.PTService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PrayersView extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Replaced on every initalize call and set to null on back press, so it can be null by the
	 * time onDestroy runs.
	 */
	Timer ptTimer;
	/**
	 * Times from the last highLightNextPrayer call; entries 0 to 4 and 6 are displayed, and the
	 * daylight branch overwrites them in place.
	 */
	PrayerModel[] prayerTimes;
	/**
	 * Also copied into StaticData.currentPrayer, so code outside this activity sees the prayer
	 * computed by the latest refresh.
	 */
	PrayerModel nextPrayer;
	AdView adView;
	Context context;
	UserSettings settings;
	LinearLayout parent;
	CheckBox chkFajr, chkSunRise, chkDuhr, chkAsr, chkMaghrib, chkIsha;
	Button btnNext, btnPrev;
	private static boolean showReview = false;
	String strFajr = "Fajr          الفجر", strSunrise = "Sunrise الشروق",
			strDuhr = "Duhr          الظهر", strAsr = "Asr           العصر",
			strMaghrib = "Maghrib المغرب", strIsha = "Isha         العشاء";
	public static boolean isInterstitialLoaded = true;
	/**
	 * Offset in days from today; next and previous change it by one with no bound, so two presses
	 * of next give 2, the day after tomorrow.
	 */
	int currentDay = 0;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		context = this;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root and then added to the container, so the activity-level
		// findViewById calls in loadTheme and initalize can reach these views.
		parent = (LinearLayout) inflater.inflate(R.layout.main, null);
		getLnrgeneric().addView(parent);
		getBtnprayers().setBackgroundResource(R.drawable.barfocus);
		settings = UserSettings.getInstance(context);
		settings.loadSetting();

		// Comparing from the literal side tolerates null: a null userChangedSettings counts as not
		// "false", and the popup is skipped.
		if ("false".equals(StaticData.userChangedSettings)) {
			SettingPopup dialog = new SettingPopup(context);
			dialog.show();
			// The listener is set after show(); on dismissal initalize runs again and picks up the
			// city the popup wrote into StaticData, so the displayed times move to the new
			// location.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					initalize();
				}
			});
		}
		loadTheme();
		// PTService is given the context before it is started.
		PTService.setContext(context);
		Intent intent = new Intent(context, PTService.class);
		startService(intent);
		// This call runs whether or not the popup is shown; when it is shown, initalize runs here
		// and again on dismissal, and the second call replaces the timer.
		initalize();
		SholatConfig.load(this);
		SholatReviewConfig.load(this);
		admobInterstitial();
		bannerAds();
	}

	/**
	 * Once the ad loads, the listener shows it only if more than StaticData.adsTimerInterval has
	 * passed since StaticData.lastTime, and then stamps lastTime. Because both values are static,
	 * the limit is shared across every instance of this activity.
	 */
	private void admobInterstitial() {
		interstitial = new InterstitialAd(this);
		String unitID = getResources().getString(R.string.admob_id_interstitial);
		interstitial.setAdUnitId(unitID);

		Bundle extras = new Bundle();
		// These colour values reach AdMob as network extras on the request.
		extras.putString("color_bg", "AAAAFF");
		extras.putString("color_text", "808080");

		AdMobExtras adMobExtras = new AdMobExtras(extras);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(adMobExtras).build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (interstitial != null) {
					long currentTime = System.currentTimeMillis();
					// show at most once every three hours
					if (currentTime - StaticData.lastTime > StaticData.adsTimerInterval) {
						interstitial.show();
						StaticData.lastTime = currentTime;
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
			}
		});
	}

	/**
	 * Does nothing if the ad has not finished loading; called from onBackPressed.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void bannerAds() {
		adView = (AdView) parent.findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequestBanner);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back press has already cancelled the refresh timer and cleared it.
		if (ptTimer != null) {
			ptTimer.cancel();
		}
	}

	private void loadTheme() {
		// Theme positions 0 to 4 get the theme-one background; any other position keeps the
		// background set in the layout.
		if (StaticData.selectedThemePosition < 5) {
			LinearLayout bg = (LinearLayout) findViewById(R.id.prayersviewbg);
			bg.setBackgroundResource(R.drawable.ptbackgroundtheme1);
		}
	}

	/**
	 * Wires the day buttons and the alarm checkboxes, fills in the labels, and starts the
	 * one-minute refresh timer. Each call cancels the previous Timer and creates a new one.
	 */
	private void initalize() {
		btnNext = (Button) findViewById(R.id.btnnextday);
		btnPrev = (Button) findViewById(R.id.btnprevday);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving from 0 to 1 shows tomorrow, and because currentDay is no longer 0, no row
				// is highlighted.
				currentDay++;
				highLightNextPrayer(currentDay);
			}
		});
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentDay--;
				highLightNextPrayer(currentDay);

			}
		});
		// Fills the screen at once instead of waiting for the timer's first tick one second later.
		highLightNextPrayer(currentDay);
		TextView txtfajr = (TextView) findViewById(R.id.txtfajrname);
		txtfajr.setText(strFajr);
		TextView txtsunrise = (TextView) findViewById(R.id.txtsunrise);
		txtsunrise.setText(strSunrise);
		TextView txtduhr = (TextView) findViewById(R.id.txtduhr);
		txtduhr.setText(strDuhr);
		TextView txtasr = (TextView) findViewById(R.id.txtasr);
		txtasr.setText(strAsr);
		TextView txtmaghrib = (TextView) findViewById(R.id.txtmaghrib);
		txtmaghrib.setText(strMaghrib);
		TextView txtisha = (TextView) findViewById(R.id.txtisha);
		txtisha.setText(strIsha);

		chkFajr = (CheckBox) findViewById(R.id.chkfajr);
		chkSunRise = (CheckBox) findViewById(R.id.chksunrise);
		chkDuhr = (CheckBox) findViewById(R.id.chkduhr);
		chkAsr = (CheckBox) findViewById(R.id.chkasr);
		chkMaghrib = (CheckBox) findViewById(R.id.chkmaghrib);
		chkIsha = (CheckBox) findViewById(R.id.chkisha);
		// On the first call no listener is attached yet, so these setChecked calls save nothing.
		// On later calls the listener from the earlier call is still set, so any state change here
		// is written back through onCheckedChanged.
		chkFajr.setChecked(StaticData.willShowFajrAzan);
		chkSunRise.setChecked(StaticData.willShowSunRiseAzan);
		chkDuhr.setChecked(StaticData.willShowDuhrAzan);
		chkAsr.setChecked(StaticData.willShowAsrAzan);
		chkMaghrib.setChecked(StaticData.willShowMaghribAzan);
		chkIsha.setChecked(StaticData.willShowIshaAzan);
		chkFajr.setOnCheckedChangeListener(this);
		chkSunRise.setOnCheckedChangeListener(this);
		chkDuhr.setOnCheckedChangeListener(this);
		chkAsr.setOnCheckedChangeListener(this);
		chkMaghrib.setOnCheckedChangeListener(this);
		chkIsha.setOnCheckedChangeListener(this);

		if (ptTimer != null) {
			ptTimer.cancel();
		}
		ptTimer = new Timer();
		// TimerTask runs on the Timer's own background thread, so the view update is posted to the
		// UI thread. The first run is after 1000 ms, then every 60000 ms.
		ptTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						highLightNextPrayer(currentDay);
					}
				});

			}
		}, 1000, 60000);

	}

	/**
	 * Recomputes prayer times for today plus curDay and redraws the date label, the row
	 * backgrounds and the time labels.
	 */
	private void highLightNextPrayer(int curDay) {
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient by default, so the date rolls over: 31 January plus 1 becomes 1
		// February, and 1 March minus 1 becomes the last day of February.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + curDay);
		// A new calculator is built on each call from the current StaticData method, location and
		// time zone, so settings saved by the popup take effect on the next refresh.
		PrayerTimesManager calculator = new PrayerTimesManager();
		calculator.initPrayerTimes(StaticData.selectedCalcMethodPosition,
				StaticData.selectedAsrMethodPosition,
				StaticData.selectedCityLatitude,
				StaticData.selectedCityLongitude,
				StaticData.selectedCityTimeZone, cal);
		prayerTimes = calculator.getPrayerTimes();
		nextPrayer = calculator.getNextPrayer();
		StaticData.currentPrayer = nextPrayer;
		TextView txtdaydate = (TextView) findViewById(R.id.txtdaydate);
		// Calendar.MONTH counts from zero, hence the +1: 1 February displays as "1 - 2 - year".
		txtdaydate.setText(cal.get(Calendar.DATE) + " - "
				+ (cal.get(Calendar.MONTH) + 1) + " - "
				+ cal.get(Calendar.YEAR));
		LinearLayout lnrFajr = (LinearLayout) findViewById(R.id.lnrFajr);
		LinearLayout lnrshorok = (LinearLayout) findViewById(R.id.lnrshorok);
		LinearLayout lnrDuhr = (LinearLayout) findViewById(R.id.lnrDuhr);
		LinearLayout lnrAsr = (LinearLayout) findViewById(R.id.lnrAsr);
		LinearLayout lnrMaghrib = (LinearLayout) findViewById(R.id.lnrMaghrib);
		LinearLayout lnrIsha = (LinearLayout) findViewById(R.id.lnrIsha);
		// Every row is reset first so the highlight from the previous refresh is cleared.
		lnrFajr.setBackgroundResource(R.drawable.list);
		lnrshorok.setBackgroundResource(R.drawable.list);
		lnrDuhr.setBackgroundResource(R.drawable.list);
		lnrAsr.setBackgroundResource(R.drawable.list);
		lnrMaghrib.setBackgroundResource(R.drawable.list);
		lnrIsha.setBackgroundResource(R.drawable.list);
		// The test reads the field currentDay rather than curDay; every caller passes the field,
		// and the next prayer is marked only on today's view by matching its ID to a row.
		if (currentDay == 0) {
			if (nextPrayer.getPrayerID() == 0) {
				lnrFajr.setBackgroundResource(R.drawable.listselected);
			} else if (nextPrayer.getPrayerID() == 1) {
				lnrshorok.setBackgroundResource(R.drawable.listselected);
			} else if (nextPrayer.getPrayerID() == 2) {
				lnrDuhr.setBackgroundResource(R.drawable.listselected);
			} else if (nextPrayer.getPrayerID() == 3) {
				lnrAsr.setBackgroundResource(R.drawable.listselected);
			} else if (nextPrayer.getPrayerID() == 5) {
				lnrMaghrib.setBackgroundResource(R.drawable.listselected);
			} else if (nextPrayer.getPrayerID() == 6
					|| nextPrayer.getPrayerID() == 5) {
				lnrIsha.setBackgroundResource(R.drawable.listselected);
			}
		}
		// When daylight saving is on, each displayed time moves one hour later with the minute
		// kept, so 4:30 becomes 5:30. The shifted Time is stored back into prayerTimes, and
		// because the next call rebuilds the array from a new calculator, the shift never builds
		// up across refreshes.
		if (StaticData.allowDayLight == 1) {
			Time time1 = new Time();
			time1.setHour(prayerTimes[0].getPrayerTime().getHour() + 1);
			time1.setMinute(prayerTimes[0].getPrayerTime().getMinute());
			prayerTimes[0].setPrayerTime(time1);
			TextView txtfajr = (TextView) findViewById(R.id.txtfajrtime);
			txtfajr.setText(prayerTimes[0].getPrayerTimeString());

			Time time2 = new Time();
			time2.setHour(prayerTimes[1].getPrayerTime().getHour() + 1);
			time2.setMinute(prayerTimes[1].getPrayerTime().getMinute());
			prayerTimes[1].setPrayerTime(time2);
			TextView txtsunrise = (TextView) findViewById(R.id.txtsunrisetime);
			txtsunrise.setText(prayerTimes[1].getPrayerTimeString());

			Time time3 = new Time();
			time3.setHour(prayerTimes[2].getPrayerTime().getHour() + 1);
			time3.setMinute(prayerTimes[2].getPrayerTime().getMinute());
			prayerTimes[2].setPrayerTime(time3);
			TextView txtduhr = (TextView) findViewById(R.id.txtduhrtime);
			txtduhr.setText(prayerTimes[2].getPrayerTimeString());

			Time time4 = new Time();
			time4.setHour(prayerTimes[3].getPrayerTime().getHour() + 1);
			time4.setMinute(prayerTimes[3].getPrayerTime().getMinute());
			prayerTimes[3].setPrayerTime(time4);
			TextView txtasr = (TextView) findViewById(R.id.txtasrtime);
			txtasr.setText(prayerTimes[3].getPrayerTimeString());

			Time time5 = new Time();
			time5.setHour(prayerTimes[4].getPrayerTime().getHour() + 1);
			time5.setMinute(prayerTimes[4].getPrayerTime().getMinute());
			prayerTimes[4].setPrayerTime(time5);
			TextView txtmaghrib = (TextView) findViewById(R.id.txtmaghribtime);
			txtmaghrib.setText(prayerTimes[4].getPrayerTimeString());

			Time time6 = new Time();
			// Isha is read from index 6; index 5 of the array is not displayed.
			time6.setHour(prayerTimes[6].getPrayerTime().getHour() + 1);
			time6.setMinute(prayerTimes[6].getPrayerTime().getMinute());
			prayerTimes[6].setPrayerTime(time6);
			TextView txtisha = (TextView) findViewById(R.id.txtishatime);
			txtisha.setText(prayerTimes[6].getPrayerTimeString());
		} else {
			// Without daylight saving the calculated times are shown unchanged.
			TextView txtfajr = (TextView) findViewById(R.id.txtfajrtime);
			txtfajr.setText(prayerTimes[0].getPrayerTimeString());
			TextView txtsunrise = (TextView) findViewById(R.id.txtsunrisetime);
			txtsunrise.setText(prayerTimes[1].getPrayerTimeString());
			TextView txtduhr = (TextView) findViewById(R.id.txtduhrtime);
			txtduhr.setText(prayerTimes[2].getPrayerTimeString());
			TextView txtasr = (TextView) findViewById(R.id.txtasrtime);
			txtasr.setText(prayerTimes[3].getPrayerTimeString());
			TextView txtmaghrib = (TextView) findViewById(R.id.txtmaghribtime);
			txtmaghrib.setText(prayerTimes[4].getPrayerTimeString());
			TextView txtisha = (TextView) findViewById(R.id.txtishatime);
			txtisha.setText(prayerTimes[6].getPrayerTimeString());
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial is offered before the superclass handles back navigation, and the timer
		// is then stopped so no more ticks reach this view.
		displayInterstitial();
		super.onBackPressed();
		ptTimer.cancel();
		ptTimer = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean newState) {
		// The source box is matched by reference, and its isChecked state is saved as a boolean
		// under that prayer's key; a view that is not one of the six boxes is ignored.
		if (view == chkFajr) {
			if (chkFajr.isChecked()) {
				settings.saveSetting("willShowFajrAlarm", true);
			} else {
				settings.saveSetting("willShowFajrAlarm", false);
			}
		} else if (view == chkSunRise) {
			if (chkSunRise.isChecked()) {
				settings.saveSetting("willShowSunRiseAlarm", true);
			} else {
				settings.saveSetting("willShowSunRiseAlarm", false);
			}
		} else if (view == chkDuhr) {
			if (chkDuhr.isChecked()) {
				settings.saveSetting("willShowDuhrAlarm", true);
			} else {
				settings.saveSetting("willShowDuhrAlarm", false);
			}
		} else if (view == chkAsr) {
			if (chkAsr.isChecked()) {
				settings.saveSetting("willShowAsrAlarm", true);
			} else {
				settings.saveSetting("willShowAsrAlarm", false);
			}
		} else if (view == chkMaghrib) {
			if (chkMaghrib.isChecked()) {
				settings.saveSetting("willShowMaghribAlarm", true);
			} else {
				settings.saveSetting("willShowMaghribAlarm", false);
			}
		} else if (view == chkIsha) {
			if (chkIsha.isChecked()) {
				settings.saveSetting("willShowIshaAlarm", true);
			} else {
				settings.saveSetting("willShowIshaAlarm", false);
			}
		}
	}

}
