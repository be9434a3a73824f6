// Stand-in for Google Maps' PolylineOptions (nothing is drawn, so only the colour is kept).
package com.google.android.gms.maps.model;

public final class PolylineOptions {

    int color = 0xFF000000;

    public PolylineOptions add(LatLng point) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
