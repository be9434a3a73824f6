package com.velsator.nextasy.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device facts: resource ids by name, the device id, the screen size and the encryption key.
 */
public class DeviceUtils {

	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * The Android id, or a random id kept in the preferences on a device that has none.
	 */
	public static String getUdid(Context context) {
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (udid == null) {
			SharedPreferences preferences = context.getSharedPreferences("NextasyDevice", Context.MODE_PRIVATE);
			udid = preferences.getString("udid", null);
			if (udid == null) {
				udid = UUID.randomUUID().toString();
				preferences.edit().putString("udid", udid).commit();
			}
		}
		return udid;
	}

	public static double getScreenDiagonalInches(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		double width = metrics.widthPixels / (double) metrics.xdpi;
		double height = metrics.heightPixels / (double) metrics.ydpi;
		return Math.sqrt(width * width + height * height);
	}

	public static boolean isLowEndDevice(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
	}

	/**
	 * A key of this device and app: values encrypted with it can't be read on another device.
	 */
	public static String getEncryptionKey(Context context) {
		return context.getPackageName() + ":" + getUdid(context);
	}
}
