/*
 * Adds nothing to CordovaWebView; the constructor only hands the context to the parent.
 */
package org.apache.cordova;

import android.content.Context;

/**
 * The app's web view.
 */
public class NextasyCordovaWebView extends CordovaWebView {

    public NextasyCordovaWebView(Context context) {
        super(context);
    }
}
