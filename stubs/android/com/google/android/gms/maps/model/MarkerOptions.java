// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    a icon;

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    /** Title. */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    /** Snippet. */
    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions a(a icon) {
        this.icon = icon;
        return this;
    }
}
