// Stand-in for Google Maps' OnMapLoadedCallback.
package com.google.android.gms.maps;

public interface l {

    void a();
}
