// Stand-in for Google Maps' Marker: a marker on the map.
package com.google.android.gms.maps.model;

public final class e {

    public final String title;
    public final String snippet;
    public final a icon;
    private final LatLng position;

    public e(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    /** Position. */
    public LatLng a() {
        return position;
    }
}
