package org.apache.cordova;

import android.content.Context;

/**
 * The app's web view: loads a page's data under a base URL.
 */
public class NextasyCordovaWebView extends CordovaWebView {

    public NextasyCordovaWebView(Context context) {
        super(context);
    }

    public void a(String url, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(url, data, mimeType, encoding, historyUrl);
    }
}
