/*
 * Single shared listener that keeps the most recent device location. init takes the system
 * location service from the activity's application context and must run before start or stop.
 * start subscribes to updates, each of which overwrites lastLocation, and stop unsubscribes.
 * getLastLocation returns null until a fix is known.
 */
package com.velsator.nextasy.location;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Locale;

import org.apache.cordova.LOG;

/**
 * Watches the device's location while the app registers or authenticates.
 */
public class LocationManager implements LocationListener {

	public static String TAG = "LocationManager";

	private static LocationManager instance = null;

	private android.location.LocationManager manager = null;
	private Context context = null;
	private Location lastLocation = null;

	private LocationManager() {
	}

	public synchronized static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		context = activity.getApplicationContext();
		manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts listening to the provider, or to the best enabled one when provider is null.
	 */
	public void start(String provider) {
		// Either fine or coarse permission is enough; with neither, nothing is requested and
		// lastLocation keeps its value.
		if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			LOG.w(TAG, "Location permissions not granted");
			return;
		}
		if (provider == null) {
			// The true flag limits the choice to enabled providers, so null comes back when none
			// is enabled.
			provider = manager.getBestProvider(new Criteria(), true);
		}
		if (provider == null) {
			LOG.w(TAG, "No location provider enabled");
			return;
		}
		// Seeds lastLocation with the provider's cached fix so a value exists before the first
		// update; a null cache leaves the older value in place.
		Location known = manager.getLastKnownLocation(provider);
		if (known != null) {
			lastLocation = known;
		}
		// Zero minimum time and distance ask for every update the provider produces.
		manager.requestLocationUpdates(provider, 0, 0, this);
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * The coordinate with a dot as decimal mark, whatever the locale.
	 */
	public static String formatCoordinate(double coordinate) {
		// For example 48.8566 becomes "48.856600", even where the locale uses a comma.
		return String.format(Locale.US, "%.6f", coordinate);
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
