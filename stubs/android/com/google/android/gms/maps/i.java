// Stand-in for Google Maps' OnCameraChangeListener.
package com.google.android.gms.maps;

public interface i {

    void a(com.google.android.gms.maps.model.CameraPosition position);
}
