// Stand-in for Google Maps' OnMarkerClickListener (true when the tap is consumed).
package com.google.android.gms.maps;

public interface m {

    boolean b(com.google.android.gms.maps.model.e marker);
}
