// Stand-in for Google Maps' MapView (a renderer: nothing is drawn). Its lifecycle goes through the
// project's com.google.android.gms.b.DeferredLifecycleHelper, which gets the map delegate when Play
// services are present; without them the view shows the Play services message and button.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.b.OnDelegateCreatedListener;

public class MapView extends FrameLayout {

    /** The lifecycle state the map has reached: created, resumed, paused or destroyed. */
    public String state = null;

    private final GoogleMap map = new GoogleMap(this);
    private final Lifecycle lifecycle;

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        lifecycle = new Lifecycle(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycle.a(savedInstanceState);
        if (lifecycle.a() == null) {
            com.google.android.gms.b.DeferredLifecycleHelper.a(this);
        }
    }

    public void onResume() {
        lifecycle.b();
    }

    public void onPause() {
        lifecycle.c();
    }

    public void onDestroy() {
        lifecycle.d();
    }

    /** The map once Play services have given it. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (lifecycle.a() != null) {
            post(new Runnable() {
                public void run() {
                    callback.onMapReady(map);
                }
            });
        }
    }

    private class Lifecycle extends com.google.android.gms.b.DeferredLifecycleHelper {

        private final Context context;

        Lifecycle(Context context) {
            this.context = context;
        }

        @Override
        protected void a(OnDelegateCreatedListener callback) {
            if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
                callback.a(new Delegate());
            }
        }
    }

    private class Delegate implements com.google.android.gms.b.LifecycleDelegate {

        public void a(Bundle savedInstanceState) {
            state = "created";
        }

        public void a() {
            state = "resumed";
        }

        public void b() {
            state = "paused";
        }

        public void d() {
        }

        public void c() {
            state = "destroyed";
        }

        public void b(Bundle outState) {
        }
    }
}
