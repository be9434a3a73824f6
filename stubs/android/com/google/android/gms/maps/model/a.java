// Stand-in for Google Maps' BitmapDescriptor: a marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class a {

    public final Bitmap bitmap;

    a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
