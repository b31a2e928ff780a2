// Stand-in for the ads SDK: no ad service is reached. Only the members the app calls.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public class AdMobExtras {
	/**
	 * The bundle is dropped; the SDK keeps it.
	 */
	public AdMobExtras(Bundle extras) {
	}
}
