/*
 * Process-wide application object. At start-up it applies a SecureRandom workaround, parses the
 * Cordova config XML for preferences and loads each plugin class by name. It also keeps a RUNNING
 * or NOT_RUNNING state that activities switch through moveToForeground and moveToBackground, and
 * it tells each listener in its list about every switch. getInstance returns the object once
 * onCreate has run.
 */
package com.velsator.nextasy.application;

import android.app.Application;

import com.velsator.nextasy.util.SecurityRandomFix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;

public class NextasyCordovaApplication extends Application {
	/**
	 * Class properties
	 */
	public static String TAG = "NextasyCordovaApplication";
	/**
	 * Set in onCreate before config parsing, so getInstance works even when config.xml is missing.
	 */
	private static NextasyCordovaApplication instance = null;
	private CordovaPreferences cordovaPreferences = null;
	private AppState state = AppState.NOT_RUNNING;
	private List listeners = new ArrayList();

	/**
	 * Applies the SecureRandom fix, reads config.xml and preloads the plugin classes.
	 */
	public void onCreate() {
		super.onCreate();
		
		try {
			// Failures are only logged, so start-up continues.
			SecurityRandomFix.apply();
		} catch (Exception e) {
			LOG.d(TAG, "Exception fixing SecurityRandom bug: " + e.getMessage(), e);
		}
		
		instance = this;

		ConfigXmlParser parser = new ConfigXmlParser();
		// The config resource is looked up under this class's Java package first, then under the
		// application's package name.
		String packageName = getClass().getPackage().getName();
		int id = getResources().getIdentifier("config", "xml", packageName);
		if (id == 0) {
			packageName = getPackageName();
			id = getResources().getIdentifier("config", "xml", packageName);
			if (id == 0) {
				LOG.e(TAG, "res/xml/config.xml is missing!");
				return;
			}
		}
		parser.parse(getResources().getXml(id));
		cordovaPreferences = parser.getPreferences();

		ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

		for (PluginEntry entry : pluginEntries) {
			String pluginClass = entry.pluginClass;
			try {
				// Class.forName loads and initialises each plugin class up front. A class that
				// fails to load is logged and skipped.
				Class.forName(pluginClass);
			} catch (Exception e) {
				LOG.d(TAG, "Exception: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Listeners are notified on every call, even when the state does not change, such as RUNNING
	 * to RUNNING.
	 */
	public void moveToForeground() {
		LOG.i(TAG, "onStart");
		AppState oldState = state;
		state = AppState.RUNNING;
		notifyStateChanged(oldState, state);
	}

	public void moveToBackground() {
		LOG.i(TAG, "onStop");
		AppState oldState = state;
		state = AppState.NOT_RUNNING;
		notifyStateChanged(oldState, state);
	}

	protected void notifyStateChanged(AppState oldState, AppState newState) {
		// Listeners are called in list order while the list's lock is held.
		synchronized (listeners) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				LifecycleListener listener = (LifecycleListener) it.next();
				listener.onStateChanged(oldState, newState);
			}
		}
	}

	public static NextasyCordovaApplication getInstance() {
		return instance;
	}

}
