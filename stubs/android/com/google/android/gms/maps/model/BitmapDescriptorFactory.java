// Stand-in for Google Maps' BitmapDescriptorFactory: marker icons from a drawable, a bitmap or an
// asset. Like the real one it needs MapsInitializer first; an icon that can't be read throws.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapDescriptorFactory {

    /** Set by MapsInitializer.initialize. */
    public static Context context;

    public static BitmapDescriptor fromResource(int resourceId) {
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("no image");
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        try (InputStream input = context.getAssets().open(assetName)) {
            return fromBitmap(BitmapFactory.decodeStream(input));
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("no asset " + assetName, e);
        }
    }
}
