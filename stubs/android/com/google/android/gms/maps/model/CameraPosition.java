// Stand-in for Google Maps' CameraPosition: where the camera looks and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** Target. */
    public final LatLng a;
    /** Zoom. */
    public final float c_3;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.c_3 = zoom;
    }
}
