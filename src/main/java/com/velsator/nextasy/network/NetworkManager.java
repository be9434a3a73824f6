/*
 * Single shared receiver that caches whether the device lacks a connected network. init takes the
 * connectivity service and reads the state once; register makes connectivity broadcasts refresh it
 * until unregister. init must run before register, because onReceive uses the service.
 */
package com.velsator.nextasy.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps whether the device has a network connection, updated on connectivity changes while
 * registered.
 */
public class NetworkManager extends BroadcastReceiver {

	private static NetworkManager instance = null;

	private ConnectivityManager connectivityManager = null;
	private boolean disconnected = false;

	private NetworkManager() {
	}

	public synchronized static NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	public void init(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		update();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		update();
	}

	private void update() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Having no active network and having one that is not yet connected both count as
		// disconnected.
		disconnected = info == null || !info.isConnected();
	}

	public boolean isDisconnected() {
		return disconnected;
	}
}
