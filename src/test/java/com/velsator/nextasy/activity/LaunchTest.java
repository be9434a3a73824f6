/*
 * Robolectric tests of the first launch, which registers and keeps credentials, of a later launch,
 * which authenticates with them, and of a refused authentication. launchUntilLanded is also used
 * by ActivityTest. Each request the server records is a string array whose index 1 is the path and
 * index 2 the body.
 */
package com.velsator.nextasy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.velsator.nextasy.auth.AuthenticationManager;
import com.velsator.nextasy.credentials.CredentialsManager;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, registers on its first run and authenticates after. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTest {

    /** Launches the app and runs it until the landing page is loaded or a dialog shows. */
    static ActivityController<Activity> launchUntilLanded() throws Exception {
        ActivityController<Activity> controller = Device.launch();
        ShadowWebView webView = shadowOf(((NextasyCordovaActivity) controller.get()).appView);
        // Stops at either a page load or any alert, so callers such as the refused-authentication
        // test can reach a failure dialog with it.
        Device.runUntil(() -> webView.getLastLoadedUrl() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return controller;
    }

    @Test
    public void firstLaunchRegistersKeepsCredentialsAndLoadsLandingPage() throws Exception {
        // The default locale writes decimals with a comma, so the dotted values asserted below
        // check that the registration body does not follow it.
        Locale.setDefault(Locale.ITALY);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.07);
        location.setLongitude(7.68);
        // The simulated fix supplies the registration coordinates, which are sent with six
        // decimals.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();
        ShadowWebView webView = shadowOf(activity.appView);

        assertTrue(Device.runUntil(() -> webView.getLastLoadedUrl() != null));
        assertEquals("http://localhost:8765/landing", webView.getLastLoadedUrl());
        String session = AuthenticationManager.getInstance().getSessionId();
        // The landing page request carries the session id in the SESSIONID_HEADER header.
        assertEquals(session, webView.getLastAdditionalHttpHeaders().get("SESSIONID_HEADER"));
        // Once the page has finished, pendingDialog is cleared and the splash is no longer
        // showing.
        assertTrue(Device.runUntil(() -> activity.pendingDialog == null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the splash, gone once the page finished

        String[] request = server.requests.get(0);
        assertEquals("/register", request[1]);
        JSONObject body = new JSONObject(request[2]);
        // Udid is only checked to be non-empty, while the device, application and client fields
        // carry fixed values.
        assertFalse(body.getString("Udid").isEmpty());
        assertEquals("45.070000", body.getString("RegLat"));
        assertEquals("7.680000", body.getString("RegLon"));
        assertEquals("Android", body.getJSONObject("Device").getString("OsName"));
        assertEquals("MediaWorld", body.getJSONObject("Application").getString("Name"));
        assertEquals("3.7.1", body.getJSONObject("Client").getString("Version"));

        // The registered username is kept in the NextasyCredentials preferences.
        String username = RuntimeEnvironment.getApplication()
                .getSharedPreferences("NextasyCredentials", Context.MODE_PRIVATE).getString("username", null);
        assertTrue(username.startsWith("user-"));
        // The log is also written to cordova.log in the files dir, as level letter, tag and
        // message.
        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), "cordova.log").toPath()), "UTF-8");
        assertTrue(log.contains("D/NextasyCordovaActivity: Registration success"));
    }

    @Test
    public void nextLaunchAuthenticatesWithKeptCredentials() throws Exception {
        // The first launch registers and is torn down fully, so the second launch starts from the
        // kept credentials.
        launchUntilLanded().pause().stop().destroy();
        String registered = CredentialsManager.getInstance().getCredentials().getUsername();

        NextasyCordovaActivity activity = (NextasyCordovaActivity) launchUntilLanded().get();

        // There are exactly two requests: the first launch's registration and this launch's
        // authentication with the kept username.
        assertEquals(2, server.requests.size());
        assertEquals("/authenticate", server.requests.get(1)[1]);
        JSONObject body = new JSONObject(server.requests.get(1)[2]);
        assertEquals(registered, body.getString("UserName"));
        assertEquals("http://localhost:8765/landing", shadowOf(activity.appView).getLastLoadedUrl());
    }

    @Test
    public void refusedAuthenticationShowsTheServersMessageAndRetryAuthenticatesAgain() throws Exception {
        // Stores credentials the server does not accept, as if from an earlier run.
        RuntimeEnvironment.getApplication().getSharedPreferences("NextasyCredentials", Context.MODE_PRIVATE).edit()
                .putString("username", "user-unknown").putString("password", "wrong").commit();

        launchUntilLanded();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Wrong user name or password",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Retry sends the same stored credentials again, as the unchanged password shows.
        DialogsTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        Device.runUntil(() -> server.requests.size() == 2);
        assertEquals("/authenticate", server.requests.get(1)[1]);
        assertEquals("wrong", new JSONObject(server.requests.get(1)[2]).getString("Password"));
    }
}
