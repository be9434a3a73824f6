/*
 * Robolectric tests that drive the EnhancedMap plugin as the page would, through Page.exec, and
 * check both the answers collected in page.results and the state of the plugin's views and its
 * GoogleMap. launch writes a 24-pixel PNG into the backend's files directory, installs Play
 * services, launches the activity and waits until the plugin holds a map. Most tests then call
 * open, which sends ANNOTATIONS plus display options. Answers are read by their index in
 * page.results, so each assertion depends on how many answers came before it. Waits go through
 * Device.runUntil, which is asserted wherever the test needs its condition reached.
 */
package com.velsator.nextasy.plugins;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.velsator.nextasy.activity.BackendTest;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The map panel, as the page drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends BackendTest {

    // The first annotation can't be read; the others are still shown.
    static final String ANNOTATIONS = "[{\"type\":\"poi\",\"id\":\"bad\",\"coords\":\"north,east\"},"
            + "{\"type\":\"poi\",\"id\":\"p1\",\"coords\":\"45.1,7.6\",\"title\":\"Store\","
            + "\"icon\":\"resource:splash\",\"dirEnabled\":true},"
            + "{\"type\":\"poi\",\"id\":\"p2\",\"coords\":\"45.3,7.9\",\"icon\":\"img/missing.png\",\"popupOnTap\":true},"
            + "{\"type\":\"polyline\",\"line\":[\"45.1,7.6\",\"45.2,7.7\"],\"color\":\"ff0000\"}]";

    /**
     * The launched activity's controller, kept so the lifecycle test can pause, stop and destroy
     * that same activity.
     */
    ActivityController<?> controller;
    Page page;
    /**
     * The plugin instance registered as EnhancedMap, read directly for its views, flags and map.
     */
    EnhancedMap map;

    @Before
    public void launch() throws Exception {
        // The defaultIcon URL in open points at this PNG, and the first test checks that a
        // marker's icon is 24 pixels wide.
        try (FileOutputStream output = new FileOutputStream(new File(server.getFilesDir(), "pin.png"))) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        Device.installPlayServices();
        controller = Device.launch();
        page = new Page((CordovaActivity) controller.get());
        map = (EnhancedMap) page.activity.appView.pluginManager.getPlugin("EnhancedMap");
        // Every test dereferences map.googleMap, so setup waits until the plugin has been handed a
        // map.
        Device.runUntil(() -> map.googleMap != null);
    }

    String event(int index) throws Exception {
        // Each answer's message is JSON, and its callbacktype names the event; for example, after
        // open, index 0 gives mapLoaded.
        return new JSONObject(page.results.get(index).getMessage()).getString("callbacktype");
    }

    void open(String transition) throws Exception {
        assertTrue(page.exec("EnhancedMap", "open", "[" + ANNOTATIONS + ",{\"mapType\":\"HYBRID\",\"title\":\"Stores\","
                + "\"barsVisible\":true,\"transition\":\"" + transition + "\","
                + "\"defaultIcon\":\"http://localhost:8765/files/pin.png\"}]"));
        // Of the four annotations, the one with coords "north,east" is dropped and the polyline
        // goes to polylines. Only p1 and p2 become markers, so two answers and two markers mean
        // open has finished.
        assertTrue(Device.runUntil(() -> page.results.size() == 2 && map.googleMap.markers.size() == 2));
    }

    @Test
    public void openSlidesThePanelInWithTheAnnotations() throws Exception {
        open("SLIDE");

        assertEquals("mapLoaded", event(0));
        assertEquals("mapOpenComplete", event(1));
        // The open callback is kept, so later events such as poiTapped and mapRegionChanged still
        // reach the page after mapOpenComplete.
        assertTrue(page.results.get(1).getKeepCallback());
        assertEquals(View.GONE, map.webView.getVisibility());
        assertEquals(View.VISIBLE, map.panelLayout.getVisibility());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.googleMap.mapType);
        assertEquals("Stores", map.mapTypeLabel.getText().toString());
        // The polyline color "ff0000" comes back with a full alpha byte added, as 0xFFFF0000.
        assertEquals(0xFFFF0000, map.googleMap.polylines.get(0).color);
        assertNotNull(map.googleMap.markers.get(0).icon);
        // p2's icon "img/missing.png" isn't found, so marker 1 carries the downloaded default icon
        // instead.
        assertEquals(24, map.googleMap.markers.get(1).icon.bitmap.getWidth()); // the default icon, downloaded
        com.google.android.gms.maps.model.LatLngBounds visible = map.googleMap.getProjection().getVisibleRegion().latLngBounds;
        // The camera was fitted so that both POIs, at latitudes 45.1 and 45.3, lie inside the
        // visible region.
        assertTrue(visible.northeast.latitude > 45.3 && visible.southwest.latitude < 45.1);
    }

    @Test
    public void closeSlidesTheWebViewBackAndClearsTheMap() throws Exception {
        open("SLIDE");

        assertTrue(page.exec("EnhancedMap", "close", "[]"));
        assertTrue(Device.runUntil(() -> page.results.size() == 3));

        assertEquals(PluginResult.Status.OK, page.results.get(2).getStatus());
        assertFalse(map.panelOpen);
        assertTrue(map.googleMap.markers.isEmpty());
        assertEquals(View.VISIBLE, map.webView.getVisibility());
        // The slide back leaves no horizontal offset on the web view.
        assertEquals(0f, map.webView.getTranslationX(), 0);
        assertEquals(View.INVISIBLE, map.panelLayout.getVisibility());
    }

    @Test
    public void fadeOpensAndClosesThePanel() throws Exception {
        open("FADE");
        assertEquals("mapOpenComplete", event(1));
        assertEquals(View.GONE, map.webView.getVisibility());

        page.exec("EnhancedMap", "close", "[]");
        assertTrue(Device.runUntil(() -> page.results.size() == 3));

        assertEquals(PluginResult.Status.OK, page.results.get(2).getStatus());
        assertFalse(map.panelOpen);
        // Fading back leaves the web view fully opaque.
        assertEquals(1f, map.webView.getAlpha(), 0);
        assertEquals(View.VISIBLE, map.webView.getVisibility());
    }

    @Test
    public void displayPanelPlacesTheWebViewHidePanelHidesItAndRotationResizesIt() throws Exception {
        open("SLIDE");
        // This is taken in portrait, before the rotation below changes the display metrics.
        int screenWidth = map.webView.getResources().getDisplayMetrics().widthPixels;

        // Width and height arrive as strings. "50 %" is a share of the screen width, so on a
        // 480-pixel screen it gives 240, and "100" gives 100 pixels.
        page.exec("EnhancedMap", "displayPanel", "[{\"top\":10,\"left\":5,\"width\":\"50 %\",\"height\":\"100\"}]");
        assertTrue(Device.runUntil(() -> page.results.size() == 3));

        assertEquals(PluginResult.Status.OK, page.results.get(2).getStatus());
        assertTrue(map.panelVisible);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) map.webView.getLayoutParams();
        assertEquals(screenWidth / 2, params.width);
        assertEquals(100, params.height);
        assertEquals(10, params.topMargin);
        assertEquals(5, params.leftMargin);

        // Switching to landscape changes the display width, and the onOrientationChanged message
        // makes the plugin recompute the 50 % width from the new value.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        page.activity.appView.postMessage("onOrientationChanged", null);
        // This wait is not asserted, because the assertion below compares the width itself.
        Device.runUntil(() -> map.webView.getLayoutParams().width != screenWidth / 2);
        assertEquals(map.webView.getResources().getDisplayMetrics().widthPixels / 2, map.webView.getLayoutParams().width);

        page.exec("EnhancedMap", "hidePanel", "[]");
        assertTrue(Device.runUntil(() -> page.results.size() == 4));
        assertFalse(map.panelVisible);
        // Hiding the panel leaves the web view GONE again, as it is while the map is open.
        assertEquals(View.GONE, map.webView.getVisibility());
    }

    @Test
    public void updateChangesTheMapInPlaceAndTakesOnlyExactMapTypeNames() throws Exception {
        open("SLIDE");

        // update swaps the annotations for p3 alone and the type for SATELLITE without closing the
        // panel, so the marker count drops from 2 to 1.
        page.exec("EnhancedMap", "update", "[[{\"type\":\"poi\",\"id\":\"p3\",\"coords\":\"46,8\"}],{\"mapType\":\"SATELLITE\"}]");
        Device.runUntil(() -> map.googleMap.markers.size() == 1);
        assertEquals(PluginResult.Status.OK, page.results.get(2).getStatus());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.googleMap.mapType);
        assertEquals(new com.google.android.gms.maps.model.LatLng(46, 8), map.googleMap.markers.get(0).getPosition());

        // The lowercase "satellite" is not taken as SATELLITE, so the type falls back to
        // MAP_TYPE_NORMAL, and the empty list removes every marker.
        page.exec("EnhancedMap", "update", "[[],{\"mapType\":\"satellite\"}]");
        Device.runUntil(() -> map.googleMap.markers.isEmpty());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.googleMap.mapType);
    }

    @Test
    public void actionsNeedAnOpenMapTheirPermissionsAndPlayServices() throws Exception {
        // Before any open, displayPanel answers with statusCode 3, and zoom's execute returns
        // false.
        page.exec("EnhancedMap", "displayPanel", "[{}]");
        assertEquals(3, new JSONObject(page.results.get(0).getMessage()).getInt("statusCode"));
        assertFalse(page.exec("EnhancedMap", "zoom", "[]"));

        // With READ_GSERVICES denied, open answers with statusCode 1; that answer is the second in
        // the list, after the displayPanel one.
        org.robolectric.Shadows.shadowOf(page.activity.getApplication())
                .denyPermissions("com.google.android.providers.gsf.permission.READ_GSERVICES");
        page.exec("EnhancedMap", "open", "[[],{}]");
        assertEquals(1, new JSONObject(page.results.get(1).getMessage()).getInt("statusCode"));
    }

    @Test
    public void withoutPlayServicesTheMapViewTellsHowToGetThem() throws Exception {
        // Play services are removed before a second activity is launched, so the second plugin's
        // map view is built without them, while the activity from launch is left as it is.
        org.robolectric.Shadows.shadowOf(page.activity.getPackageManager()).deletePackage("com.google.android.gms");
        Page other = new Page((CordovaActivity) Device.launch().get());
        EnhancedMap otherMap = (EnhancedMap) other.activity.appView.pluginManager.getPlugin("EnhancedMap");
        // Only the map view is awaited here, since no map is handed over without Play services.
        Device.runUntil(() -> false || otherMap.mapView != null);

        other.exec("EnhancedMap", "open", "[[],{}]");
        assertEquals(2, new JSONObject(other.results.get(0).getMessage()).getInt("statusCode"));
        // The map view's first child is the message group: a TextView with the text, and a button
        // that starts the Play services install intent.
        android.view.ViewGroup message = (android.view.ViewGroup) otherMap.mapView.getChildAt(0);
        assertTrue(((android.widget.TextView) message.getChildAt(0)).getText().toString().contains("Google Play services"));
        message.getChildAt(1).performClick();
        assertEquals("market://details?id=com.google.android.gms",
                org.robolectric.Shadows.shadowOf(other.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void regionChangesAreSentPastTheThresholdOrAlwaysWithout() throws Exception {
        // The threshold is 0.01 degrees, with a single POI at 45,7.
        page.exec("EnhancedMap", "open", "[[{\"type\":\"poi\",\"id\":\"p\",\"coords\":\"45,7\"}],"
                + "{\"transition\":\"FADE\",\"mapRegionChangeThreshold\":0.01}]");
        assertTrue(Device.runUntil(() -> page.results.size() == 2));

        // The move to 45.001 adds no answer, while the move to 45.02 adds a mapRegionChanged.
        move(45.001, 7);
        assertEquals(2, page.results.size());
        move(45.02, 7);
        assertEquals("mapRegionChanged", event(2));
        JSONObject region = new JSONObject(page.results.get(2).getMessage()).getJSONObject("mapRegion");
        // The region sent is the visible bounds around the new center, so its northeast latitude
        // is above 45.02.
        assertTrue(region.getJSONObject("northeast").getDouble("lat") > 45.02);

        // Options without a threshold drop it, so even a 0.0001-degree move after this update is
        // reported.
        page.exec("EnhancedMap", "update", "[[],{}]");
        move(45.0201, 7);
        assertEquals("mapRegionChanged", event(page.results.size() - 1));
    }

    /**
     * This map's moveCamera calls the camera listener before returning, so tests can check results
     * right after a move without waiting.
     */
    void move(double lat, double lng) {
        map.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                new com.google.android.gms.maps.model.LatLng(lat, lng), 17));
    }

    @Test
    public void aTappedPoiIsReportedAndItsDirectionsOpen() throws Exception {
        open("SLIDE");
        // Marker 0 is p1, the first readable POI, with the title Store and directions enabled.
        com.google.android.gms.maps.model.Marker store = map.googleMap.markers.get(0);

        // p1's tap is consumed and reported as poiTapped with its id. It also centers the camera
        // on p1 and starts a view of a directions URL built from its coords, 45.1,7.6.
        assertTrue(map.googleMap.markerListener.onMarkerClick(store));
        int last = page.results.size() - 1;
        assertEquals("poiTapped", event(last));
        assertEquals("p1", new JSONObject(page.results.get(last).getMessage()).getJSONObject("annotation").getString("id"));
        assertEquals(store.getPosition(), map.googleMap.getCameraPosition().target);
        assertEquals("http://maps.google.com/maps?ll=45.1,7.6&q=45.1,7.6",
                org.robolectric.Shadows.shadowOf(page.activity).getNextStartedActivity().getDataString());
        // p2's tap returns false, so it is not consumed.
        assertFalse(map.googleMap.markerListener.onMarkerClick(map.googleMap.markers.get(1)));

        // From here on, a started activity must resolve to an installed app. None does, so tapping
        // p1's info window shows an alert dialog with this message.
        org.robolectric.Shadows.shadowOf(page.activity.getApplication()).checkActivities(true);
        map.googleMap.infoWindowListener.onInfoWindowClick(store);
        assertEquals("No application can show directions.", ((android.widget.TextView) org.robolectric.shadows.ShadowAlertDialog
                .getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theLayerSpinnerSetsTheMapType() throws Exception {
        open("SLIDE");

        // Spinner position 3 gives MAP_TYPE_TERRAIN.
        map.layerSpinner.getOnItemSelectedListener().onItemSelected(map.layerSpinner, null, 3, 3);

        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.googleMap.mapType);
    }

    @Test
    public void aMapTapShowsTheBarsThatHideAgain() throws Exception {
        open("SLIDE");
        // The bars start hidden after open, even with barsVisible true.
        assertEquals(View.INVISIBLE, map.titleContainer.getVisibility());
        assertEquals(View.INVISIBLE, map.barsContainer.getVisibility());

        // A map tap shows the bars and the title, and the second wait shows the bars hiding again
        // without another tap.
        map.googleMap.clickListener.onMapClick(new com.google.android.gms.maps.model.LatLng(45, 7));

        assertTrue(Device.runUntil(() -> map.barsContainer.getVisibility() == View.VISIBLE
                && map.titleContainer.getVisibility() == View.VISIBLE));
        assertTrue(Device.runUntil(() -> map.barsContainer.getVisibility() == View.INVISIBLE));
    }

    @Test
    public void resumePauseAndDestroyReachTheMapView() throws Exception {
        // These states come from the map view's lifecycle delegate: resumed after launch, then
        // paused and destroyed as the activity goes through those steps.
        assertEquals("resumed", map.mapView.state);
        controller.pause();
        assertEquals("paused", map.mapView.state);
        controller.stop().destroy();
        assertEquals("destroyed", map.mapView.state);
        // Destroying the activity also detaches the panel layout from its parent.
        assertEquals(null, map.panelLayout.getParent());
    }
}
