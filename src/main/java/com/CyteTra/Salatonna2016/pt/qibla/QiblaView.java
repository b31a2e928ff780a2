/*
 * Shows the Qibla bearing for the saved city. onCreate adds the inflated layout to the base screen
 * and loads the settings into StaticData. It then computes the great-circle bearing with
 * qiblaBearing, writes it as rounded degrees and applies it as the needle's rotation.
 */
package com.CyteTra.Salatonna2016.pt.qibla;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.R;
import com.CyteTra.Salatonna2016.data.StaticData;
import com.CyteTra.Salatonna2016.data.UserSettings;
import com.CyteTra.Salatonna2016.pt.BaseActivity;

/**
 * Shows the direction of the Kaaba from the saved city, in degrees clockwise from true north.
 */
public class QiblaView extends BaseActivity {
	static final double KAABA_LATITUDE = 21.4225;
	static final double KAABA_LONGITUDE = 39.8262;
	Context context;
	LinearLayout parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		parent = (LinearLayout) inflater.inflate(R.layout.qiblaview, null);
		getLnrgeneric().addView(parent);
		getBtnqibla().setBackgroundResource(R.drawable.barfocus);
		// This must run before the StaticData city coordinates are read below, since loading the
		// settings is what fills them.
		UserSettings.getInstance(context).loadSetting();

		long bearing = Math.round(qiblaBearing(StaticData.selectedCityLatitude,
				StaticData.selectedCityLongitude));
		((TextView) findViewById(R.id.qiblaview_txt_bearing)).setText("Qibla: " + bearing + "°");
		((ImageView) findViewById(R.id.qiblaview_img_needle)).setRotation(bearing);
	}

	/**
	 * Initial bearing of the great circle from the given point to the Kaaba, from 0 up to 360.
	 */
	static double qiblaBearing(double latitude, double longitude) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(KAABA_LATITUDE);
		double dLon = Math.toRadians(KAABA_LONGITUDE - longitude);
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
		// atan2 gives -180 to 180; adding 360 and taking the remainder maps that onto 0 up to 360,
		// so -90 becomes 270. A point on the equator at the Kaaba's longitude gives dLon 0 and a
		// positive second argument, so the bearing is 0, due north.
		return (bearing + 360) % 360;
	}
}
