// Stand-in for Google Maps' LatLngBounds: south-west and north-east corners, equal by value.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    /** South-west corner. */
    public final LatLng b;
    /** North-east corner. */
    public final LatLng c;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.b = southwest;
        this.c = northeast;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLngBounds && ((LatLngBounds) o).b.equals(b) && ((LatLngBounds) o).c.equals(c);
    }

    @Override
    public int hashCode() {
        return b.hashCode() * 31 + c.hashCode();
    }

    /** The smallest bounds holding every included point. */
    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.b);
            north = Math.max(north, point.b);
            west = Math.min(west, point.c);
            east = Math.max(east, point.c);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
