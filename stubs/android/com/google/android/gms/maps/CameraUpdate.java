// Stand-in for Google Maps' CameraUpdate: a camera move, to a point at a zoom or to fit bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after the move on a map view of the given size. */
    CameraPosition apply(int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, zoom);
        }
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double fit = Math.min((width - 2.0 * padding) / (east - west), (height - 2.0 * padding) / (south - north));
        float fitZoom = (float) Math.max(0, Math.min(21, Math.log(fit) / Math.log(2)));
        LatLng center = new LatLng(Projection.lat((north + south) / 2), Projection.lng((west + east) / 2));
        return new CameraPosition(center, fitZoom);
    }
}
