// Stand-in for Google Maps' VisibleRegion: the part of the map the camera shows, equal by value.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /** The bounds of what is visible. */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds bounds) {
        this.latLngBounds = bounds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VisibleRegion && ((VisibleRegion) o).latLngBounds.equals(latLngBounds);
    }

    @Override
    public int hashCode() {
        return latLngBounds.hashCode();
    }
}
