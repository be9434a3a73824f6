/*
 * Applies the map's current settings to the Google map, then either opens the panel or refreshes a
 * panel that is already open. When the panel is closed, it jumps the camera to the points and
 * starts the slide or fade opening chain, whose listeners reach back to this runnable's map field.
 * When the panel is open, it animates the camera and adds annotations directly. The
 * userLocationVisible flag given at construction switches the my-location layer.
 */
package com.velsator.nextasy.plugins;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class MapUpdateRunnable implements Runnable
{
    final EnhancedMap map;
    private final boolean userLocationVisible;
    
    MapUpdateRunnable(EnhancedMap map, boolean userLocationVisible)
    {
        this.map = map;
        this.userLocationVisible = userLocationVisible;
    }
    
    @Override
    public void run()
    {
        // Clearing first removes markers from an earlier update, so the annotations added later do
        // not pile up.
        map.googleMap.clear();
        map.layerSpinner.setSelection(map.mapTypeIndex);
        map.googleMap.setMapType(map.mapType);
        map.googleMap.setMyLocationEnabled(userLocationVisible);
        if (map.title != null && !map.title.isEmpty()) {
            map.mapTypeLabel.setText(map.title);
        }
        // The map object itself is the loaded callback, so it is told when the map finishes
        // rendering after this update.
        map.googleMap.setOnMapLoadedCallback(map);
        if (!map.panelOpen) {
            // Frame all points, or zoom in on a single one
            if (map.points != null && !map.points.isEmpty()) {
                // Two or more points fit their bounding box with 50 pixels of padding. A single
                // point has no extent, so it is centered at zoom 17 instead.
                if (map.points.size() != 1) {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (LatLng point : map.points) {
                        boundsBuilder.include(point);
                    }
                    LatLngBounds bounds = boundsBuilder.build();
                    map.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
                } else {
                    map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(map.points.get(0), 17f));
                }
            }
            // A zero-duration animation moves the panel right by its own width at once, for
            // example by 400 pixels for a 400-wide panel. Its end listener, SlideRevealListener,
            // then slides the panel back in.
            if (map.transition == TransitionType.SLIDE) {
                map.panelLayout.animate()
                    .setDuration(0)
                    .setListener(new SlideRevealListener(this))
                    .xBy(map.panelLayout.getWidth());
            } else if (map.transition == TransitionType.FADE) {
                // The panel is shown before the web view fades to transparent over one second, so
                // it appears as the fade proceeds; FadeMapOpenCompleteListener finishes the open.
                map.panelLayout.setVisibility(View.VISIBLE);
                map.webView.animate()
                    .setDuration(1000)
                    .setListener(new FadeMapOpenCompleteListener(this))
                    .alpha(0);
            }
        } else {
            // In update mode the camera stays where it is. Otherwise it animates rather than jumps
            // to the points, because the panel is already on screen.
            if (!map.updateMode && map.points != null && !map.points.isEmpty()) {
                if (map.points.size() != 1) {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (LatLng point : map.points) {
                        boundsBuilder.include(point);
                    }
                    LatLngBounds bounds = boundsBuilder.build();
                    map.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
                } else {
                    map.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(map.points.get(0), 17f));
                }
            }
            // Here annotations are added at once, whereas the closed-panel path leaves this to the
            // listener that ends the opening animation.
            if (!map.preloadIcons()) {
                map.addAnnotations();
            }
        }
    }
}
