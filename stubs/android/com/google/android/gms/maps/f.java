// Stand-in for Google Maps' OnMapReadyCallback.
package com.google.android.gms.maps;

public interface f {

    void a(c map);
}
