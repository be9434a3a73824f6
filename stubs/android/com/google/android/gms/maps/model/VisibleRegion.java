// Stand-in for Google Maps' VisibleRegion: the part of the map the camera shows, equal by value.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /** The bounds of what is visible. */
    public final LatLngBounds f;

    public VisibleRegion(LatLngBounds bounds) {
        this.f = bounds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VisibleRegion && ((VisibleRegion) o).f.equals(f);
    }

    @Override
    public int hashCode() {
        return f.hashCode();
    }
}
