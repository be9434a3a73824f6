/*
 * Robolectric tests of the alerts shown for an unexpected server answer, an unreachable server and
 * a missing network, and of their retry, quit and go-offline buttons. The static helpers are also
 * used by LandingTest and LaunchTest. shownDialog waits for an alert, click presses a button and
 * runs the queued work, message reads the alert's text, and setConnected switches the simulated
 * network.
 */
package com.velsator.nextasy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The error and offline dialogs and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends BackendTest {

    static AlertDialog shownDialog() throws Exception {
        // Waits until some alert exists; getLatestAlertDialog returns the last one created, which
        // is not necessarily the one showing.
        Device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers may post work to the main looper; idling it runs that work so the test
        // sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void setConnected(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses a connected Wi-Fi network info, or null for no active network.
        shadowOf(manager).setActiveNetworkInfo(connected
                ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)
                : null);
        // Broadcasting the connectivity action lets registered receivers notice the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void anUnexpectedAnswerShowsTheAuthenticationErrorAndRetryRegistersAgain() throws Exception {
        // The file is served at /files/broken.json, the path requested under mcc002. Because it is
        // an empty object, reading UserName fails, and the alert shows that failure's message.
        Files.write(new File(server.getFilesDir(), "broken.json").toPath(), "{}".getBytes("UTF-8"));
        Device.launch();

        AlertDialog dialog = shownDialog();
        assertEquals("Authentication error: No value for UserName", message(dialog));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Retry repeats the same request, so the second recorded path matches the first; index 1
        // of a recorded request is its path.
        Device.runUntil(() -> server.requests.size() == 2);

        assertEquals(2, server.requests.size());
        assertEquals("/files/broken.json", server.requests.get(1)[1]);
    }

    @Test
    @Config(qualifiers = "mcc003")
    public void anUnreachableServerShowsServiceUnavailableAndQuitEnds() throws Exception {
        // Under mcc003 nothing answers, so the service-unavailable alert shows, and its negative
        // button finishes the activity.
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();

        AlertDialog dialog = shownDialog();
        assertEquals("The service is not available. Please try again later.", message(dialog));
        click(dialog, AlertDialog.BUTTON_NEGATIVE);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineRetryGoesOnOnceTheNetworkIsBack() throws Exception {
        setConnected(false);
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();

        AlertDialog dialog = shownDialog();
        assertEquals("No network connection is available.", message(dialog));
        // The network comes back before Retry is pressed, so the launch goes on to its first
        // request, /register, and to a page load.
        setConnected(true);
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(Device.runUntil(() -> shadowOf(activity.appView).getLastLoadedUrl() != null));
        assertEquals("/register", server.requests.get(0)[1]);
    }

    @Test
    public void offlineQuitEndsAndGoOfflineLoadsTheOfflinePage() throws Exception {
        setConnected(false);
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();

        // Go offline is the neutral button; it loads offline.html as data, with the asset page as
        // base URL.
        click(shownDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("file:///android_asset/www/offline.html",
                shadowOf(activity.appView).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(activity.appView).getLastLoadDataWithBaseURL().data.contains("You are offline"));

        // The latest alert's negative button quits, and no server request is made during the whole
        // test.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void withoutAnOfflineLandingUrlThereIsNoGoOfflineButton() throws Exception {
        setConnected(false);
        Device.launch();

        // Under mcc001 there is no offline landing URL, so the neutral button is hidden.
        assertEquals(View.GONE, shownDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }
}
