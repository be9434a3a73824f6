// Stand-in for Google Maps' MapsInitializer: readies the icon factory.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
        com.google.android.gms.maps.model.BitmapDescriptorFactory.context = context.getApplicationContext();
    }
}
