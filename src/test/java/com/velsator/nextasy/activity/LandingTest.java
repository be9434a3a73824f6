/*
 * Robolectric tests of the custom landing URL screen and of the landing page kinds chosen by
 * resource qualifiers. The kinds are a URL loaded with the session header, the asset start page
 * with its host placeholder filled in, a remote page fetched and shown under the asset base URL, a
 * failing remote page, and skipped registration. Most tests first set the server's sendLandingUrl
 * flag to false.
 */
package com.velsator.nextasy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.velsator.nextasy.ui.CustomLandingUrlActivity;
import com.velsator.nextasy.util.ServiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom landing URL screen and the kinds of landing page. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest extends BackendTest {

    @Test
    @Config(qualifiers = "mcc004")
    public void theEditedLandingUrlIsKeptRegisteredWithAndLoaded() throws Exception {
        server.sendLandingUrl = false;
        // A URL kept from an earlier run must prefill the field.
        RuntimeEnvironment.getApplication().getSharedPreferences("NextasyCredentials", Context.MODE_PRIVATE).edit()
                .putString("customLandingUrl", "http://localhost:8765/old").commit();
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();

        // Under mcc004, launching opens the landing URL screen for a result with request code 100.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        // The screen is built from the very intent the activity sent, so it gets the same extras.
        Activity screen = Robolectric.buildActivity(CustomLandingUrlActivity.class, request.intent).setup().get();
        EditText field = (EditText) screen.findViewById(screen.getResources()
                .getIdentifier("custom_landing_url_field", "id", screen.getPackageName()));
        assertEquals("http://localhost:8765/old", field.getText().toString());
        field.setText("https://localhost:8765/custom");
        screen.findViewById(screen.getResources().getIdentifier("custom_landing_url_ok", "id", screen.getPackageName()))
                .performClick();
        // Hands the screen's result code and intent back to the activity, which then registers
        // with the server.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Device.runUntil(() -> !server.requests.isEmpty());

        assertEquals("/register", server.requests.get(0)[1]);
        // The host comes from the edited URL without scheme or path, and the edited URL replaces
        // the stored one.
        assertEquals("localhost:8765", ServiceUrls.getInstance().getHost());
        assertEquals("https://localhost:8765/custom", RuntimeEnvironment.getApplication()
                .getSharedPreferences("NextasyCredentials", Context.MODE_PRIVATE).getString("customLandingUrl", null));
        // The edited URL is loaded with the session header after registration.
        assertTrue(Device.runUntil(() -> "https://localhost:8765/custom".equals(shadowOf(activity.appView).getLastLoadedUrl())));
        assertNotNull(shadowOf(activity.appView).getLastAdditionalHttpHeaders().get("SESSIONID_HEADER"));
    }

    @Test
    @Config(qualifiers = "mcc004")
    public void leavingTheLandingUrlScreenWithoutAResultStillRegisters() throws Exception {
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();

        // A cancel with no intent must not stall the launch: registration still starts.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        Device.runUntil(() -> !server.requests.isEmpty());

        assertEquals("/register", server.requests.get(0)[1]);
    }

    @Test
    public void theStartPageIsLoadedFromTheAssetsWithTheHostFilledIn() throws Exception {
        server.sendLandingUrl = false;
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();
        ShadowWebView webView = shadowOf(activity.appView);
        // The start page is loaded as data rather than by URL, so the test waits for
        // loadDataWithBaseURL.
        Device.runUntil(() -> webView.getLastLoadDataWithBaseURL() != null);

        assertEquals("file:///android_asset/www/index.html", webView.getLastLoadDataWithBaseURL().baseUrl);
        String html = webView.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("http://localhost:8765/landing"));
        assertFalse(html.contains("{host}"));
    }

    @Test
    @Config(qualifiers = "mcc005")
    public void theRemoteLandingPageIsFetchedWithTheSessionAndShownUnderTheStartUrl() throws Exception {
        server.sendLandingUrl = false;
        // Under mcc005, the landing page is fetched as the second request and its HTML is shown as
        // data under the asset base URL.
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();
        ShadowWebView webView = shadowOf(activity.appView);
        Device.runUntil(() -> webView.getLastLoadDataWithBaseURL() != null);

        assertEquals("file:///android_asset/www/index.html", webView.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("Welcome, user-")); // the session's user
        assertEquals("/landing", server.requests.get(1)[1]);
    }

    @Test
    @Config(qualifiers = "mcc007")
    public void aRemoteLandingPageThatFailsShowsTheErrorAndRetryAuthenticates() throws Exception {
        server.sendLandingUrl = false;
        // Under mcc007 the landing page is /files/missing.html, which fails after registration.
        Device.launch();

        AlertDialog dialog = DialogsTest.shownDialog();
        assertEquals("The service is not available. Please try again later.", DialogsTest.message(dialog));
        assertEquals("/files/missing.html", server.requests.get(1)[1]);
        // Retry sends a third request, and it authenticates instead of registering again.
        DialogsTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        Device.runUntil(() -> server.requests.size() == 3);

        assertEquals("/authenticate", server.requests.get(2)[1]);
    }

    @Test
    @Config(qualifiers = "mcc006")
    public void skipRegistrationLoadsTheStartPageWithoutRegistering() throws Exception {
        // Under mcc006 the start page is loaded during launch itself.
        NextasyCordovaActivity activity = (NextasyCordovaActivity) Device.launch().get();

        assertEquals("file:///android_asset/www/index.html",
                shadowOf(activity.appView).getLastLoadDataWithBaseURL().baseUrl);
        // Waiting 200 ms gives any background request time to reach the server before asserting
        // that none came.
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }
}
