// Stand-in for Apache Cordova 3.x's CallbackContext: a plugin call's answer, sent to the page
// through the web view.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult result) {
        webView.sendPluginResult(result, callbackId);
    }

    /** Success with a text. */
    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    /** Success with an object. */
    public void success(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    /** Success without a message. */
    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    /** Error with a text. */
    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    /** Error with an object. */
    public void error(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
