/*
 * Opens store or web pages through ACTION_VIEW intents. SholatConfig.BUILD decides which target is
 * used. If BUILD is neither ANDROID_BUILD nor BB10_BUILD, giveUsReview and buyPaidVersion start no
 * activity.
 */
package com.CyteTra.Salatonna2016.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Actions {


	private static final String APP_PNAME_FREE = "com.example.sholattimer";
	/**
	 * Same package string as the free one, so both methods open the same Android store listing.
	 */
	private static final String APP_PNAME_PAID = "com.example.sholattimer";

	private static final String EMAIL_ADDRESS = "support@example.com";
	private static final String EMAIL_SUBJECT = "Sholat";
	private static final String EMAIL_TEXT = "What can we help you today?";

	public static void giveUsReview(Context context)
	{
		if(SholatConfig.BUILD == SholatConfig.ANDROID_BUILD)
		
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ APP_PNAME_FREE)));
		}
		else
			if(SholatConfig.BUILD == SholatConfig.BB10_BUILD)
			
			{
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://appworld.blackberry.com/webstore/content/36846887")));
			}
	}

	public static void likeOnFacebook(Context context) 
	{
	}

	/**
	 * The URL is parsed exactly as given. If no installed activity handles it, startActivity
	 * throws ActivityNotFoundException.
	 */
	public static void downloadOtherApp(Context context, String app_url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
	}
	
	public static void buyPaidVersion(Context context)
	{
		if(SholatConfig.BUILD == SholatConfig.ANDROID_BUILD)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ APP_PNAME_PAID)));
		}
		else
			if(SholatConfig.BUILD == SholatConfig.BB10_BUILD)
			{
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://appworld.blackberry.com/webstore/content/36615888")));
			}
	}
}
