// Stand-in for Google Maps' Projection: the visible region, worked out from the camera and the map
// view's size with the Web Mercator projection of 256-pixel tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** The visible region. */
    public VisibleRegion getVisibleRegion() {
        double scale = Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude) * scale;
        double y = y(camera.target.latitude) * scale;
        LatLng southwest = new LatLng(lat((y + height / 2.0) / scale), lng((x - width / 2.0) / scale));
        LatLng northeast = new LatLng(lat((y - height / 2.0) / scale), lng((x + width / 2.0) / scale));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** World x at zoom 0. */
    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    /** World y at zoom 0. */
    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    static double lng(double x) {
        return x / 256 * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
    }
}
