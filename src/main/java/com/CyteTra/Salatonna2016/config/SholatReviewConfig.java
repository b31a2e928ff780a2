/*
 * Persists the install time and whether the review prompt was shown, using static fields and its
 * own preferences file. load reads both with the defaults now and false, then saves them so they
 * exist from then on. Its BUILD starts as BB10_BUILD, apart from SholatConfig.BUILD.
 */
package com.CyteTra.Salatonna2016.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SholatReviewConfig {
	public final static int ANDROID_BUILD = 0;
	public final static int BB10_BUILD = 1;
	
	public final static long ONE_HOUR = 3600000;
	public final static String SHOLAT_TIMER_CONFIG = "SholatTimerFreeConfig";
	
	public static long INSTALLED_TIME = 0;
	public static boolean HAS_SHOWN_REVIEW = false;
	
	public static int BUILD = BB10_BUILD;
	
	public static void load(Context ctx)
	{
		SharedPreferences settings = ctx.getSharedPreferences(SHOLAT_TIMER_CONFIG, 0);
		// The key "last_installed" matches the one SholatConfig uses, but the preferences file
		// differs, so the two values are independent.
		INSTALLED_TIME = settings.getLong("last_installed", new Date().getTime());
		HAS_SHOWN_REVIEW = settings.getBoolean("has_shown_review", false);
		
		save(ctx);
	}

	public static void save (Context ctx)
	{
		SharedPreferences settings = ctx.getSharedPreferences(SHOLAT_TIMER_CONFIG, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putLong("last_installed", INSTALLED_TIME);
		editor.putBoolean("has_shown_review", HAS_SHOWN_REVIEW);
		editor.commit();
	}
}
