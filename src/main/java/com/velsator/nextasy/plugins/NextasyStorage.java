package com.velsator.nextasy.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Set;

import com.velsator.nextasy.util.FileUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores string values in the SharedPreferences. Values longer than 100 characters are saved
 * to a file and only the file location is kept in the preferences.
 */
public class NextasyStorage extends CordovaPlugin {
    
    public   static  String            logTag        = "NextasyStorage";
    private          SharedPreferences preferences  = null;
    private          File              storageDir   = null;
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        //create or get the shared preferences
        preferences = cordova.getActivity().getSharedPreferences("VelsatorStoragePreferences", Context.MODE_PRIVATE);
    
        // Long values are written to files here. The directory is only created on the first long
        // write.
        storageDir = new File(cordova.getActivity().getFilesDir(), "nextasy/storage");
    }
    
    /**
     * Executes the request.
     * @param action The action to execute.
     * @param data JSONArry of arguments for the plugin.
     * @param callbackContext The callback context from which we were invoked.
     * @return true if the action is handled
     */
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        boolean pluginResult = false;
        if (action.equals("setItem")) {
            String key = data.getString(0);
            String value = data.getString(1);
            LOG.d(logTag, "Set item key=" + key + " - value=" + value);
            // The old file-backed value is deleted before the new one is stored, so overwriting a
            // key leaves no stray file behind.
            if (preferences.contains(key)) { //first check if an item is already saved for this key
                String prevValue = preferences.getString(key, "");
                if (prevValue.startsWith("nextasyStorage:")) { //previous value is saved in a file
                    LOG.d(logTag, "Previous value found saved in file for this key. Delete the file");
                    // The marker is "nextasyStorage:" followed by an absolute path, and the path
                    // is everything after the first colon: "nextasyStorage:/a/b/123.txt" gives
                    // "/a/b/123.txt".
                    prevValue = prevValue.substring(prevValue.indexOf(":") + 1);
                    File file = new File(prevValue);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            // A value of exactly 100 characters stays in the preferences. One of 101 or more goes
            // to a file, and so does one that starts with the file marker.
            if (value.length() > 100 || value.startsWith("nextasyStorage:")) { //If the string size is greater than 100 save to file
                //The json string is saved in an individual file
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                // Each file is named after the current time in milliseconds, and a unique suffix
                // keeps two values written in the same millisecond apart.
                String filename = String.valueOf(System.currentTimeMillis());
                BufferedWriter writer = null;
                try {
                    File file = File.createTempFile(filename, ".txt", storageDir);
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(value);
                    // The reads drop this line break again when the value is read back.
                    writer.newLine();
                    writer.flush();
                    // The key points to the file only after the value has been written and
                    // flushed.
                    preferences.edit().putString(key, "nextasyStorage:" + file.getAbsolutePath()).commit();
                } catch (Exception ex) {
                    LOG.d(logTag, "Exception writing value to file: " + ex.getMessage(), ex);
                } finally {
                    try {
                        writer.close();
                    } catch (Exception eClose) {
                    }
                }
            } else {
                //short values are kept directly in the preferences
                preferences.edit().putString(key, value).commit();
            }
            pluginResult = true;
        } else if (action.equals("getItem")) {
            String key = data.getString(0);
            LOG.d(logTag, "Get item key=" + key);
            String value = null;
            value = preferences.getString(key, null);
            if (value != null) {
                // The whole file is read, less the line break that setItem writes after the value.
                if (value.startsWith("nextasyStorage:")) { //value is saved in a file
                    String path = value.substring(value.indexOf(":") + 1);
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(new File(path))); //get file from value that contains the path
                        StringBuilder text = new StringBuilder();
                        for (int c = reader.read(); c != -1; c = reader.read()) {
                            text.append((char) c);
                        }
                        value = text.substring(0, text.length() - System.lineSeparator().length());
                    } catch (Exception ex) {
                        LOG.d(logTag, "Exception reading value from file: " + ex.getMessage(), ex);
                        value = null;
                    } finally {
                        try {
                            reader.close();
                        } catch (Exception eClose) {
                        }
                    }
                }
            }
            callbackContext.success(value);
            pluginResult = true;
        } else if (action.equals("getItems")) {
            JSONObject jItems = new JSONObject();
            // Every key starting with this prefix is returned, and an empty prefix matches all
            // keys.
            String startKey = data.getString(0);
            LOG.d(logTag, "Get items keystart=" + startKey);
            java.util.Map<String, ?> map = preferences.getAll();
            if (map != null) {
                Set<String> keys;
                keys = map.keySet();
                for (String key : keys) {
                    if (key.startsWith(startKey)) {//retrieve this key
                        String value = preferences.getString(key, null);
                        if (value != null) {
                            if (value.startsWith("nextasyStorage:")) { //value is saved in a file
                                String path = value.substring(value.indexOf(":") + 1);
                                BufferedReader reader = null;
                                try {
                                    reader = new BufferedReader(new FileReader(new File(path)));
                                    StringBuilder text = new StringBuilder();
                                    for (int c = reader.read(); c != -1; c = reader.read()) {
                                        text.append((char) c);
                                    }
                                    value = text.substring(0, text.length() - System.lineSeparator().length());
                                } catch (Exception ex) {
                                    LOG.d(logTag, "Exception reading value from file: " + ex.getMessage(), ex);
                                    value = null;
                                } finally {
                                    try {
                                        reader.close();
                                    } catch (Exception eClose) {
                                    }
                                }
                            }
                        }
                        jItems.put(key, value);
                    }
                }
            }
            
            callbackContext.success(jItems);
            pluginResult = true;
        } else if (action.equals("removeItem")) {
            String key = data.getString(0);
            LOG.d(logTag, "Remove item key=" + key);
            //first check if this key is an items in a file, then delete it
            String value = preferences.getString(key, null);
            // The file goes first, because the key holds the only record of its path.
            if (value != null && value.startsWith("nextasyStorage:")) { //value is saved in a file
                value = value.substring(value.indexOf(":") + 1);
                File f = new File(value);
                if (f.exists()) {
                    f.delete();
                }
            }
            preferences.edit().remove(key).commit();
            
            pluginResult = true;
        } else if (action.equals("clear")) {
            // Removing the whole directory also deletes files that no key refers to any more.
            if (storageDir.exists()) {
                FileUtil.deleteDirectory(storageDir); // removes the files holding stored values
            }
            preferences.edit().clear().commit();
            pluginResult = true;
        }
        return pluginResult;
    }
    
    
}
