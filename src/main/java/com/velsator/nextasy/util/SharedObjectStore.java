package com.velsator.nextasy.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects the app's parts share by name, such as the plugin manager.
 */
public class SharedObjectStore {

	private static SharedObjectStore instance = null;

	private final Map<String, Object> objects = new HashMap<String, Object>();

	private SharedObjectStore() {
	}

	public synchronized static SharedObjectStore getInstance() {
		if (instance == null) {
			instance = new SharedObjectStore();
		}
		return instance;
	}

	public synchronized void put(String key, Object value) {
		objects.put(key, value);
	}
}
