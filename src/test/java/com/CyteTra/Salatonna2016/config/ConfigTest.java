/*
 * Checks the store links the Actions helpers open for each build value. It also checks the install
 * times that SholatConfig and SholatReviewConfig keep across loads and on external storage. Both
 * hold these in static fields, which the tests set and read directly.
 */
package com.CyteTra.Salatonna2016.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.CyteTra.Salatonna2016.AppTest;
import com.CyteTra.Salatonna2016.pt.qibla.QiblaView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class ConfigTest extends AppTest {
	/**
	 * Takes the next started activity from the shadow application's queue, so calls must follow
	 * the order in which the links were opened.
	 */
	private String opened() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void storeLinksOpenByIntentForEachBuild() {
		// The Qibla screen serves only as a context from which the links are started.
		Context screen = launch(QiblaView.class);
		Actions.giveUsReview(screen);
		assertEquals("market://details?id=com.example.sholattimer", opened());
		Actions.buyPaidVersion(screen);
		assertEquals("market://details?id=com.example.sholattimer", opened());
		Actions.downloadOtherApp(screen, "https://apps.example/other");
		assertEquals("https://apps.example/other", opened());
		// BUILD is static and shared, so the finally block restores the Android value for later
		// tests even when an assertion fails.
		SholatConfig.BUILD = SholatConfig.BB10_BUILD;
		try {
			Actions.giveUsReview(screen);
			assertEquals("http://appworld.blackberry.com/webstore/content/36846887", opened());
			Actions.buyPaidVersion(screen);
			assertEquals("http://appworld.blackberry.com/webstore/content/36615888", opened());
		} finally {
			SholatConfig.BUILD = SholatConfig.ANDROID_BUILD;
		}
	}

	@Test
	public void firstRunTimeIsKeptAndTheFreeWindowAnswersFromIt() throws Exception {
		long start = System.currentTimeMillis();
		SholatConfig.load(app);
		long first = SholatConfig.SETTINGS_FREE_LAST_INSTALL;
		assertTrue(first >= start);
		// Clearing the field and loading again must restore the same time, which shows it is read
		// back rather than taken anew.
		SholatConfig.SETTINGS_FREE_LAST_INSTALL = 0;
		SholatConfig.load(app);
		assertEquals(first, SholatConfig.SETTINGS_FREE_LAST_INSTALL);

		// Mounting the shadow external storage lets the registration file under reg be written and
		// read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SholatConfig.getLastInstallFromExtStorage();
		File registration = new File(Environment.getExternalStorageDirectory(), "reg/sholat_settings.dat");
		assertEquals(first + "", new String(Files.readAllBytes(registration.toPath())));
		assertTrue(SholatConfig.isFreeAvailable());

		long fourDaysAgo = start - 4 * SholatConfig.ONE_DAY;
		try (FileOutputStream out = new FileOutputStream(registration)) {
			// The trailing newline shows the stored time is still read when the line has an
			// ending.
			out.write((fourDaysAgo + "\n").getBytes());
		}
		SholatConfig.getLastInstallFromExtStorage();
		assertEquals(fourDaysAgo, SholatConfig.SETTINGS_FREE_LAST_INSTALL);
		// Four days after the recorded time, the free window has closed.
		assertFalse(SholatConfig.isFreeAvailable());

		SholatReviewConfig.load(app);
		assertTrue(SholatReviewConfig.INSTALLED_TIME >= start);
		// Saving with the flag set, then loading after clearing it, must bring back both the flag
		// and the unchanged install time.
		SholatReviewConfig.HAS_SHOWN_REVIEW = true;
		SholatReviewConfig.save(app);
		long installed = SholatReviewConfig.INSTALLED_TIME;
		SholatReviewConfig.HAS_SHOWN_REVIEW = false;
		SholatReviewConfig.load(app);
		assertEquals(installed, SholatReviewConfig.INSTALLED_TIME);
		assertTrue(SholatReviewConfig.HAS_SHOWN_REVIEW);
	}
}
