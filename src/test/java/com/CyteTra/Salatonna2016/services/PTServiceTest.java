/*
 * Checks that the prayer time service opens the alert screen at the exact minute of a prayer whose
 * alarm is on, passing the prayer index and the chosen adhan sound. It also checks that one minute
 * later or a disabled prayer starts nothing. Turning on the stored daylight flag moves the
 * matching minute one hour later.
 */
package com.CyteTra.Salatonna2016.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.models.Time;
import com.CyteTra.Salatonna2016.pt.DeviceAlert;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class PTServiceTest extends AppTest {
	/**
	 * Sets today's clock to the prayer time plus an offset, runs one check and returns the
	 * activity it started, or null. Hour and minute are not wrapped, so an overflow is left to
	 * Calendar's lenient rollover into the next hour or day.
	 */
	private Intent checkAt(PTService service, Time time, int hoursLater, int minutesLater) {
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, time.getHour() + hoursLater);
		at.set(Calendar.MINUTE, time.getMinute() + minutesLater);
		service.checkPrayerTime(at);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void opensTheAlertAtAnEnabledPrayersMinuteWithTheChosenAdhan() {
		saveCity(4, 21.4225, 39.8262, 3);
		settings().saveSetting(StaticData.SelectedAzan, "1");
		settings().saveSetting("willShowIshaAlarm", false);
		// The service is given the application context through its static setter before it is
		// created.
		PTService.setContext(app);
		PTService service = Robolectric.buildService(PTService.class).create().get();
		Time asr = todaysTimes(4, 21.4225, 39.8262, 3)[3].getPrayerTime();

		Intent alert = checkAt(service, asr, 0, 0);
		assertEquals(DeviceAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals(3, alert.getIntExtra("prayerIdx", -1));
		assertEquals(R.raw.adhan_makkah, alert.getIntExtra("adanSound", -1));
		DeviceAlert shown = Robolectric.buildActivity(DeviceAlert.class, alert).setup().get();
		assertEquals("Asr Prayer", ((TextView) shown.findViewById(R.id.alertview_txt_timeforprayer)).getText());

		// One minute late starts nothing. Index 6 starts nothing either, because the Isha alarm
		// was turned off above.
		assertNull(checkAt(service, asr, 0, 1));
		assertNull(checkAt(service, todaysTimes(4, 21.4225, 39.8262, 3)[6].getPrayerTime(), 0, 0));
		// With the daylight flag on, Asr's computed minute no longer matches, and the alert comes
		// one hour later.
		settings().saveSetting(StaticData.WillAllowDayLight, "1");
		assertNull(checkAt(service, asr, 0, 0));
		assertEquals(3, checkAt(service, asr, 1, 0).getIntExtra("prayerIdx", -1));
	}
}
