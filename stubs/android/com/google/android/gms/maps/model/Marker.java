// Stand-in for Google Maps' Marker: a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
