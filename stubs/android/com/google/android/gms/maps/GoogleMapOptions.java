// Stand-in for Google Maps' GoogleMapOptions (the app sets none).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
