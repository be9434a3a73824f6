/*
 * Robolectric tests for the NextasyStorage plugin, driven through Page.exec. Values of up to 100
 * characters are kept in the VelsatorStoragePreferences file. Longer ones go to a file under
 * files/nextasy/storage, and the preferences keep "nextasyStorage:" plus that file's path. The
 * tests check the page's answers as well as the preferences and the files directly.
 */
package com.velsator.nextasy.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The page's storage. */
@RunWith(RobolectricTestRunner.class)
public class NextasyStorageTest {

    Page page;
    SharedPreferences preferences;
    File storageDir;

    @Before
    public void launch() throws Exception {
        CordovaActivity activity = (CordovaActivity) Device.launch().get();
        page = new Page(activity);
        preferences = activity.getSharedPreferences("VelsatorStoragePreferences", Context.MODE_PRIVATE);
        // The directory that holds values too long for the preferences, which clear must remove.
        storageDir = new File(activity.getFilesDir(), "nextasy/storage");
    }

    static String text(int length) {
        // A new char array holds only NUL characters, so replacing them gives length copies of
        // 'x'; text(3) is "xxx".
        return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void setGetRemoveAndClearItems() throws Exception {
        assertTrue(page.exec("NextasyStorage", "setItem", "[\"user.name\", \"Ann\"]"));
        assertTrue(page.exec("NextasyStorage", "getItem", "[\"user.name\"]"));
        assertEquals("\"Ann\"", page.lastMessage());

        page.exec("NextasyStorage", "removeItem", "[\"user.name\"]");
        page.exec("NextasyStorage", "getItem", "[\"user.name\"]");
        assertEquals("null", page.lastMessage());

        page.exec("NextasyStorage", "setItem", "[\"a\", \"1\"]");
        // At 150 characters this value goes to a file, so clear is checked against both the
        // preferences and the storage directory.
        page.exec("NextasyStorage", "setItem", "[\"b\", \"" + text(150) + "\"]");
        assertTrue(page.exec("NextasyStorage", "clear", "[]"));
        assertTrue(preferences.getAll().isEmpty());
        assertFalse(storageDir.exists());
        assertFalse(page.exec("NextasyStorage", "unknown", "[]"));
    }

    @Test
    public void valuesOverOneHundredCharactersGoToAFileThatOverwritingRemoves() throws Exception {
        // Exactly 100 characters still stays inline in the preferences.
        page.exec("NextasyStorage", "setItem", "[\"short\", \"" + text(100) + "\"]");
        assertEquals(text(100), preferences.getString("short", null));

        // At 101 characters, the value goes to a file instead.
        String longValue = text(50) + "\n" + text(50); // 101 characters over two lines
        // JSONObject.quote escapes the newline, so the arguments stay valid JSON.
        page.exec("NextasyStorage", "setItem", "[\"long\", " + JSONObject.quote(longValue) + "]");
        String stored = preferences.getString("long", null);
        assertTrue(stored.startsWith("nextasyStorage:"));
        File file = new File(stored.substring("nextasyStorage:".length()));
        assertTrue(file.exists());
        page.exec("NextasyStorage", "getItem", "[\"long\"]");
        assertEquals(JSONObject.quote(longValue), page.lastMessage());

        // Overwriting with a short value deletes the old file and stores the new value inline.
        page.exec("NextasyStorage", "setItem", "[\"long\", \"new\"]");
        assertFalse(file.exists());
        assertEquals("new", preferences.getString("long", null));
    }

    @Test
    public void getItemsReturnsTheKeysWithThePrefixFromBothKinds() throws Exception {
        page.exec("NextasyStorage", "setItem", "[\"news.1\", \"one\"]");
        // In the Java source, \\n puts a \n escape into the JSON, so the value is 121 characters
        // over two lines and goes to a file.
        page.exec("NextasyStorage", "setItem", "[\"news.2\", \"" + text(60) + "\\n" + text(60) + "\"]");
        page.exec("NextasyStorage", "setItem", "[\"other\", \"three\"]");

        // The prefix "news." matches news.1 and news.2 but not other, whether the value is inline
        // or in a file.
        page.exec("NextasyStorage", "getItems", "[\"news.\"]");

        JSONObject items = new JSONObject(page.lastMessage());
        assertEquals(2, items.length());
        assertEquals("one", items.getString("news.1"));
        assertEquals(text(60) + "\n" + text(60), items.getString("news.2"));
    }
}
