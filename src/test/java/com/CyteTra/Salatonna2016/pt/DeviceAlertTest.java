/*
 * Checks DeviceAlert under each ringer and audio mode. With a normal ringer it plays the adhan and
 * closes when playback ends. During a call it does nothing, on silent or vibrate it only vibrates,
 * and OK or a ringing call stops it.
 */
package com.CyteTra.Salatonna2016.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class DeviceAlertTest extends AppTest {
	/**
	 * The modes are set before the activity is built so that its setup sees them; prayer slot 6 is
	 * Isha.
	 */
	private DeviceAlert alert(int ringerMode, int audioMode) {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(ringerMode);
		audio.setMode(audioMode);
		Intent intent = new Intent(app, DeviceAlert.class).putExtra("prayerIdx", 6)
				.putExtra("adanSound", R.raw.adhan_makkah);
		return Robolectric.buildActivity(DeviceAlert.class, intent).setup().get();
	}

	private long vibratedFor() {
		// Total milliseconds the shadow vibrator was asked to vibrate, or 0 when it never was.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void normalRingerPlaysTheAdhanAndClosesWhenItEnds() {
		DeviceAlert alert = alert(AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_NORMAL);
		assertEquals("Isha Prayer", ((TextView) alert.findViewById(R.id.alertview_txt_timeforprayer)).getText());
		assertTrue(alert.mediaPlayer.isPlaying());
		assertEquals(0, vibratedFor());
		// The media length newInstall gives is 250 ms, so 300 ms of looper time passes the end of
		// playback, after which the alert finishes and drops its player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(alert.isFinishing());
		assertNull(alert.mediaPlayer);
	}

	@Test
	public void aCallPlaysNothingAndSilentOrVibrateRingerVibrates() {
		DeviceAlert inCall = alert(AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_IN_CALL);
		assertNull(inCall.mediaPlayer);
		assertEquals(0, vibratedFor());
		for (int mode : new int[] { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE }) {
			DeviceAlert alert = alert(mode, AudioManager.MODE_NORMAL);
			assertNull(alert.mediaPlayer);
			// With no sound, nothing ends the alert on its own, so it stays open after its 3000 ms
			// vibration.
			assertEquals(3000, vibratedFor());
			assertFalse(alert.isFinishing());
		}
	}

	@Test
	public void okOrARingingCallStopsTheAdhanAndCloses() {
		DeviceAlert alert = alert(AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_NORMAL);
		alert.findViewById(R.id.btnokdialog).performClick();
		assertTrue(alert.isFinishing());
		assertNull(alert.mediaPlayer);

		alert = alert(AudioManager.RINGER_MODE_NORMAL, AudioManager.MODE_NORMAL);
		// Only the call state changes here; the alert must notice it and close without any click.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(alert.isFinishing());
		assertNull(alert.mediaPlayer);
	}
}
