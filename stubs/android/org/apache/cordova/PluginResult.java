// Stand-in for Apache Cordova 3.x's PluginResult: a status, a message and whether the callback
// stays open for more results.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    public enum Status { OK, ERROR }

    private final Status status;
    private final String message;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        this.status = status;
        this.message = null;
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    /** The message as JSON text, or null when there is none. */
    public String getMessage() {
        return message;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }
}
