package com.velsator.nextasy.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;

/**
 * Receives the URL the map screen returns (request 101) and loads it in the app's web view.
 */
public class Map extends CordovaPlugin {

    public static String TAG = "Map";

    // The call that opened the map screen; cleared when the screen returns
    public CallbackContext pendingCallback = null;

    public void handleUrlResult(String url) {
        LOG.d(TAG, "Load url from map screen: " + url);
        webView.loadUrl(url);
    }
}
