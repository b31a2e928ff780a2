// Stand-in for the ads SDK: a plain view in the banner's place; no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requests nothing, unlike the SDK's AdView.
	 */
	public void loadAd(AdRequest request) {
	}
}
