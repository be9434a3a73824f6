package com.velsator.nextasy.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The page's side of a plugin call: cordova.exec through the plugin manager, and its answer. */
class Page {

    final CordovaActivity activity;

    Page(CordovaActivity activity) {
        this.activity = activity;
    }

    /** Every answer sent to the page, in order. */
    final List<PluginResult> results = new ArrayList<PluginResult>();

    boolean exec(String service, String action, String args) throws Exception {
        CallbackContext context = new CallbackContext("cb", activity.appView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
                super.sendPluginResult(result);
            }
        };
        return activity.appView.pluginManager.getPlugin(service).execute(action, new JSONArray(args), context);
    }

    /** The javascript the web view last ran: cordova.callbackFromNative("cb",ok,status,[message],keep). */
    String lastCallback() {
        return shadowOf(activity.appView).getLastLoadedUrl();
    }

    /** The message of the last answer, as JSON text. */
    String lastMessage() {
        String js = lastCallback();
        return js.substring(js.indexOf(",[") + 2, js.lastIndexOf("],"));
    }
}
