/*
 * A Cordova plugin that keeps strings in a private SharedPreferences file named
 * NextasyPreferences. execute handles set, get, remove and clear. set can encrypt a value with a
 * key from DeviceUtils before storing it, and get tries to decrypt every value with the same key.
 * Any other action returns false.
 */
package com.velsator.nextasy.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsator.nextasy.application.NextasyCordovaApplication;
import com.velsator.nextasy.util.CipherUtil;
import com.velsator.nextasy.util.DeviceUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class NextasyPreferences extends CordovaPlugin {
    private SharedPreferences preferences = null;
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        //create or get the shared preferences
        preferences = cordova.getActivity().getSharedPreferences("NextasyPreferences", Context.MODE_PRIVATE);
    }
    
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // This stays false for an unknown action, which tells Cordova the action was not handled.
        boolean pluginResult = false;
        if (action.equals("set")) {
            String key = args.getString(0);
            String rawValue = args.getString(1);
            // getBoolean throws JSONException when the third argument is missing or not a boolean,
            // so set always needs the flag.
            boolean shouldEncrypt = args.getBoolean(2);

            if (!shouldEncrypt) {
                // commit writes to disk synchronously before execute returns.
                preferences.edit().putString(key, rawValue).commit();
            } else {
                String encryptedValue = CipherUtil.encrypt(rawValue, DeviceUtils.getEncryptionKey(NextasyCordovaApplication.getInstance()));
                preferences.edit().putString(key, encryptedValue).commit();
            }
            pluginResult = true;
        } else if (action.equals("get")) {
            String key = args.getString(0);
            // A missing key skips decryption, and null is passed to success.
            String value = preferences.getString(key, null);
            if (value != null) {
                // Decryption is tried on every value because nothing records which values were
                // stored encrypted.
                String password = DeviceUtils.getEncryptionKey(NextasyCordovaApplication.getInstance());
                try {
                    value = CipherUtil.decrypt(value, password);
                } catch (Exception decryptEx) {
                    // on failure the stored value is returned unchanged
                }
            }
            callbackContext.success(value);
            pluginResult = true;
        } else if (action.equals("remove")) {
            String key = args.getString(0);
            preferences.edit().remove(key).commit();
            pluginResult = true;
        } else if (action.equals("clear")) {
            // This removes every key in this preferences file, encrypted or not.
            preferences.edit().clear().commit();
            pluginResult = true;
        }
        return pluginResult;
    }
}
