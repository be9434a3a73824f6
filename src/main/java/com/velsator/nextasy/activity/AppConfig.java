/*
 * Reads the app's preference entries from the config XML resource, or the cordova XML resource if
 * config is absent, into one process-wide map. init builds a new instance from an activity's
 * resources and replaces any earlier one. getValues returns that instance's map, or null until
 * init has run. Known preference names are stored with typed values (resource id, int or boolean),
 * and every other name keeps its raw string, so callers cast according to the name they read.
 */
package com.velsator.nextasy.activity;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.LOG;
import org.xmlpull.v1.XmlPullParserException;

public class AppConfig {
	
	/**
	 * Single shared instance, replaced on every init call, so a map obtained earlier through
	 * getValues belongs to the previous instance.
	 */
	private static AppConfig instance = null;
	/**
	 * Keys keep the spelling used in the XML. Values are Integer, Boolean or String depending on
	 * the preference name.
	 */
	private Map values = new HashMap();
	
	private AppConfig() {
	}

	/**
	 * With no activity the map stays empty, so every lookup returns null.
	 */
	private AppConfig(Activity activity) {
		if (activity == null) {
			LOG.i("NextasyConfig", "There is no activity. Is this on the lock screen?");
			return;
		}
		
		// getIdentifier returns 0 when no such resource exists, which triggers the fallback below.
		int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
		if (id == 0) {
			// Fallback on cordova.xml
			id = activity.getResources().getIdentifier("cordova", "xml", activity.getPackageName());
			LOG.i("NextasyConfig", "config.xml missing, reverting to cordova.xml");
		}
		if (id == 0) {
			LOG.i("NextasyConfig", "cordova.xml missing. Ignoring...");
			return;
		}
		
		XmlResourceParser xml = activity.getResources().getXml(id);
		
		// Starting at -1 makes the first pass skip tag handling and only advance the parser to its
		// first event.
		int eventType = -1;
		String name;
		String baseName;
		
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				name = xml.getName();
				if (name.equals("preference")) {
					baseName = xml.getAttributeValue(null, "name");
					
					// Names match ignoring case but are stored under the XML's exact spelling, so
					// a lookup with different case misses.
					if (baseName.equalsIgnoreCase("LogLevel")){
						values.put(baseName, xml.getAttributeValue(null, "value"));
					}
					else if (baseName.equalsIgnoreCase("SplashScreen")){
						// A missing value falls back to a drawable named splash. The stored value
						// is its resource id, which is 0 if no such drawable exists.
						String iconName = xml.getAttributeValue(null, "value");
						if (iconName == null)
							iconName = "splash";
						int iconId = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
						values.put(baseName, iconId);
					}
					else if (baseName.equalsIgnoreCase("BackgroundColor")){
						// getAttributeIntValue returns the default when the attribute is absent,
						// here opaque black in ARGB.
						values.put(baseName, xml.getAttributeIntValue(null, "value", 0xFF000000));
					}
					else if (baseName.equalsIgnoreCase("LoadUrlTimeoutValue")){
						values.put(baseName, xml.getAttributeIntValue(null, "value", 20000));
					}
					else if (baseName.equalsIgnoreCase("SplashScreenDelay")){
						values.put(baseName, xml.getAttributeIntValue(null, "value", 3000));
					}
					else if (baseName.equalsIgnoreCase("KeepRunning")){
						String value = xml.getAttributeValue(null, "value");
						// Only the exact lowercase string true stores Boolean.TRUE. True or TRUE
						// store false.
						values.put(baseName, value.equals("true"));
					}
					else if (baseName.equalsIgnoreCase("InAppBrowserStorageEnabled")){
						String value = xml.getAttributeValue(null, "value");
						values.put(baseName, value.equals("true"));
					}
					else if (baseName.equalsIgnoreCase("DisallowOverscroll")){
						String value = xml.getAttributeValue(null, "value");
						values.put(baseName, value.equals("true"));
					}
					else {
						// Other preferences, including LogFile, Host and the URL templates the
						// activity reads, stay raw strings and are null when the value attribute
						// is missing.
						values.put(baseName, xml.getAttributeValue(null, "value"));
					}
				}
			}
			// Parse and I/O errors are printed rather than thrown, leaving eventType unchanged.
			try {
				eventType = xml.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		xml.close();
		
	}
	
	/**
	 * The activity calls this at the start of onCreate, so each activity creation rereads the XML.
	 */
	public static void init(Activity activity) {
		instance = new AppConfig(activity);
	}
	
	public static Map getValues(){
		return instance == null ? null : instance.values;
	}
}
