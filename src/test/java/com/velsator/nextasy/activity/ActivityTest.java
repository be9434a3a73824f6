/*
 * Robolectric tests that launch NextasyCordovaActivity through Device and check its requested
 * orientation, its private orientation and host parsers, rotation, the quit menu item, back and
 * destroy, and the map screen's result. Each test inherits from BackendTest a local server rooted
 * in a temporary folder and the manifest's granted permissions. Private methods are reached by
 * reflection.
 */
package com.velsator.nextasy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.velsator.nextasy.auth.AuthenticationManager;
import com.velsator.nextasy.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Map;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orientation, the options menu, leaving, and the map screen's URL. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends BackendTest {

    /**
     * Under the mcc001 resource qualifier, the launched activity must ask for sensor-driven
     * portrait.
     */
    @Test
    @Config(qualifiers = "mcc001")
    public void aScreenBelowTheDiagonalThresholdTakesTheDownBehavior() throws Exception {
        Activity activity = Device.launch().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void orientationNamesAndTheirCombinations() throws Exception {
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();
        // parseOrientation is private, so it is looked up and opened with setAccessible before
        // invoke.
        Method parse = NextasyCordovaActivity.class.getDeclaredMethod("parseOrientation", String.class);
        parse.setAccessible(true);

        // All four names give SENSOR, and either pair gives its SENSOR_ variant whatever the
        // order. Single names map one to one, LANDSCAPE_RIGHT to REVERSE_LANDSCAPE, and an unknown
        // name gives -1.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                parse.invoke(activity, "PORTRAIT,LANDSCAPE_LEFT,PORTRAIT_UPSIDE_DOWN,LANDSCAPE_RIGHT"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, parse.invoke(activity, "PORTRAIT_UPSIDE_DOWN,PORTRAIT"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, parse.invoke(activity, "LANDSCAPE_LEFT,LANDSCAPE_RIGHT"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, parse.invoke(activity, "PORTRAIT"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, parse.invoke(activity, "PORTRAIT_UPSIDE_DOWN"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, parse.invoke(activity, "LANDSCAPE_LEFT"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, parse.invoke(activity, "LANDSCAPE_RIGHT"));
        assertEquals(-1, parse.invoke(activity, "SIDEWAYS"));
    }

    @Test
    public void theCustomUrlsHostHasAsManyPartsAsTheConfiguredHost() throws Exception {
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();
        Method extract = NextasyCordovaActivity.class.getDeclaredMethod("extractHost", String.class);
        extract.setAccessible(true);

        // With the default Host the result keeps one slash-separated part: scheme and path are
        // dropped from a URL, and a bare host comes back as given.
        assertEquals("media.example:8080", extract.invoke(activity, "http://media.example:8080/app/landing"));
        assertEquals("media.example", extract.invoke(activity, "media.example"));
        // Host now has two parts, so the same kind of URL also keeps its first path segment.
        AppConfig.getValues().put("Host", "localhost:8765/app");
        assertEquals("media.example:8080/app", extract.invoke(activity, "https://media.example:8080/app/landing"));
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void rotationShowsTheDialogsAgainAndTellsThePlugins() throws Exception {
        // Starts offline so that an offline alert is showing alongside the splash dialog before
        // the rotation.
        DialogsTest.setConnected(false);
        ActivityController<Activity> controller = Device.launch();
        NextasyCordovaActivity activity = (NextasyCordovaActivity) controller.get();
        Dialog splash = activity.pendingDialog;
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();

        // Copies the current configuration so that only the orientation differs.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // The old offline alert is dismissed and a new one is shown, and the splash is replaced by
        // a new dialog that is showing.
        assertFalse(offline.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotSame(splash, activity.pendingDialog);
        assertTrue(activity.pendingDialog.isShowing());
        // ProbePlugin records messages in arrival order; the first must be the orientation change,
        // with the old and new values in a map.
        Object[] message = ((ProbePlugin) activity.appView.pluginManager.getPlugin("Probe")).messages.get(0);
        assertEquals("onOrientationChanged", message[0]);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, ((Map) message[1]).get("oldOrientation"));
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ((Map) message[1]).get("newOrientation"));
    }

    @Test
    public void quitInTheOptionsMenuEndsTheApp() throws Exception {
        Activity activity = Device.launch().get();

        // The item id is looked up by name in the app's resources; clickMenuItem returns whether
        // the item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(activity.getResources()
                .getIdentifier("menu_quit", "id", activity.getPackageName())));

        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("NextasyCordovaApplication").stream().anyMatch(l -> l.msg.equals("onStop")));
    }

    @Test
    public void backMovesToBackgroundAndDestroyStopsTheNetworkWatchAndTheSession() throws Exception {
        // Runs until landed so that a session exists before leaving.
        ActivityController<Activity> controller = LaunchTest.launchUntilLanded();
        assertTrue(AuthenticationManager.getInstance().getSessionId() != null);

        controller.get().onBackPressed();
        // After back, the remaining lifecycle steps run so that destroy can clear the session and
        // unregister the NetworkManager receiver; the application's onStop log shows it stopped.
        controller.pause().stop().destroy();

        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowLog.getLogsForTag("NextasyCordovaApplication").stream().anyMatch(l -> l.msg.equals("onStop")));
        assertNull(AuthenticationManager.getInstance().getSessionId());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == NetworkManager.getInstance()));
    }

    @Test
    public void aUrlFromTheMapScreenIsLoadedByTheMapPlugin() throws Exception {
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();
        com.velsator.nextasy.plugins.Map map = (com.velsator.nextasy.plugins.Map) activity.appView.pluginManager.getPlugin("Map");
        // Gives the Map plugin a pending callback, which handling the result must clear.
        map.pendingCallback = new org.apache.cordova.CallbackContext("map", activity.appView);

        // Request code 101 with a URL_EXTRA is the map screen's result, and its URL goes straight
        // into the web view.
        activity.onActivityResult(101, Activity.RESULT_OK,
                new Intent().putExtra("URL_EXTRA", "http://localhost:8765/files/place.html"));

        assertNull(map.pendingCallback);
        assertEquals("http://localhost:8765/files/place.html", shadowOf(activity.appView).getLastLoadedUrl());
    }
}
