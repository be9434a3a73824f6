// Stand-in for Google Maps' Polyline: a line on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    public final int color;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
