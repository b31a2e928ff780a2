// Stand-in for the ads SDK: no ad service is reached. Only the members the app calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		/**
		 * Ignored here; the SDK's builder records test devices.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
