// Stand-in for Google Maps' BitmapDescriptorFactory: marker icons from a drawable, a bitmap or an
// asset. Like the real one it needs MapsInitializer first; an icon that can't be read throws.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class b {

    /** Set by MapsInitializer.initialize. */
    public static Context context;

    /** From a drawable resource. */
    public static a a(int resourceId) {
        return a(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public static a a(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("no image");
        }
        return new a(bitmap);
    }

    /** From a file of the app's assets. */
    public static a a(String assetName) {
        try (InputStream input = context.getAssets().open(assetName)) {
            return a(BitmapFactory.decodeStream(input));
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("no asset " + assetName, e);
        }
    }
}
