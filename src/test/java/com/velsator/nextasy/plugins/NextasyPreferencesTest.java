/*
 * Robolectric tests for the NextasyPreferences plugin, driven through Page.exec. They check both
 * the page's answers and the NextasyPreferences SharedPreferences file that the plugin writes to.
 */
package com.velsator.nextasy.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.cordova.CordovaActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The page's preferences, plain or encrypted with the device key. */
@RunWith(RobolectricTestRunner.class)
public class NextasyPreferencesTest {

    Page page;
    SharedPreferences preferences;

    @Before
    public void launch() throws Exception {
        CordovaActivity activity = (CordovaActivity) Device.launch().get();
        page = new Page(activity);
        // Reading the same preferences file lets the tests check what is stored without going
        // through the plugin.
        preferences = activity.getSharedPreferences("NextasyPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void setGetRemoveAndClear() throws Exception {
        assertTrue(page.exec("NextasyPreferences", "set", "[\"lang\", \"it\", false]"));
        assertTrue(page.exec("NextasyPreferences", "get", "[\"lang\"]"));
        // lastMessage gives JSON text, so a stored string comes back quoted and a missing key as
        // null.
        assertEquals("\"it\"", page.lastMessage());

        page.exec("NextasyPreferences", "remove", "[\"lang\"]");
        page.exec("NextasyPreferences", "get", "[\"lang\"]");
        assertEquals("null", page.lastMessage());

        page.exec("NextasyPreferences", "set", "[\"a\", \"1\", false]");
        assertTrue(page.exec("NextasyPreferences", "clear", "[]"));
        assertTrue(preferences.getAll().isEmpty());
        // An unknown action makes execute return false.
        assertFalse(page.exec("NextasyPreferences", "unknown", "[]"));
    }

    @Test
    public void anEncryptedValueIsStoredUnreadableAndReadBackDecrypted() throws Exception {
        // The third argument true asks for encryption, so the stored text must not contain the
        // plain value, while get returns it decrypted.
        page.exec("NextasyPreferences", "set", "[\"token\", \"secret-token\", true]");

        String stored = preferences.getString("token", null);
        assertFalse(stored.contains("secret-token"));
        page.exec("NextasyPreferences", "get", "[\"token\"]");
        assertEquals("\"secret-token\"", page.lastMessage());
    }
}
