/*
 * Callback receiving location updates and a service status message string.
 */
package com.CyteTra.Salatonna2016.interfaces;

import android.location.Location;

public interface LocationChangeListener {
	void onLocationChange(Location location);
	void onServiceStatus(String status);
	
}
