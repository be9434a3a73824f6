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
    public void a(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    /** Success with an object. */
    public void a(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    /** Success without a message. */
    public void b() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    /** Error with a text. */
    public void b(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    /** Error with an object. */
    public void b(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
