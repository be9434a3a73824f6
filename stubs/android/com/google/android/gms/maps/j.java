// Stand-in for Google Maps' OnMapClickListener.
package com.google.android.gms.maps;

public interface j {

    void a(com.google.android.gms.maps.model.LatLng point);
}
