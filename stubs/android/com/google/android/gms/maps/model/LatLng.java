// Stand-in for Google Maps' LatLng (a renderer's model; nothing is drawn): a point, equal by value.
package com.google.android.gms.maps.model;

public final class LatLng {

    /** Latitude. */
    public final double b;
    /** Longitude. */
    public final double c;

    public LatLng(double latitude, double longitude) {
        this.b = Math.max(-90, Math.min(90, latitude));
        this.c = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).b == b && ((LatLng) o).c == c;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(b) * 31 + Double.hashCode(c);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + b + "," + c + ")";
    }
}
