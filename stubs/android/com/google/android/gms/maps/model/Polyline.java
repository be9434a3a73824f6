// Stand-in for Google Maps' Polyline: a line on the map.
package com.google.android.gms.maps.model;

public final class Polyline {

    public final int color;

    public Polyline(PolylineOptions options) {
        this.color = options.color;
    }
}
