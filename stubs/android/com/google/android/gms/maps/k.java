// Stand-in for Google Maps' OnInfoWindowClickListener.
package com.google.android.gms.maps;

public interface k {

    void a(com.google.android.gms.maps.model.e marker);
}
