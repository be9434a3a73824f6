// Stand-in for Google Maps' GoogleMap (a renderer: nothing is drawn). It keeps the markers,
// polylines, map type, my-location flag and listeners; camera moves tell the camera listener; the
// map-loaded callback is called once the map has been set up.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.e;

import java.util.ArrayList;
import java.util.List;

public final class c {

    public final List<e> markers = new ArrayList<e>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public int mapType = 1;
    public boolean myLocationEnabled = false;
    public i cameraListener;
    public j clickListener;
    public k infoWindowListener;
    public m markerListener;
    private final View view;
    private final UiSettings settings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);

    c(View view) {
        this.view = view;
    }

    public void a(i listener) {
        cameraListener = listener;
    }

    public void a(j listener) {
        clickListener = listener;
    }

    public void a(k listener) {
        infoWindowListener = listener;
    }

    public void a(m listener) {
        markerListener = listener;
    }

    /** The map-loaded callback, called once the map is set up. */
    public void a(final l callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.a();
            }
        });
    }

    public UiSettings c() {
        return settings;
    }

    public Projection d() {
        return new Projection(camera, width(), height());
    }

    /** The camera position. */
    public CameraPosition a() {
        return camera;
    }

    /** Removes the markers and polylines. */
    public void b() {
        markers.clear();
        polylines.clear();
    }

    /** The map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void a(int type) {
        mapType = type;
    }

    /** My location on or off. */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public e a(MarkerOptions options) {
        e marker = new e(options);
        markers.add(marker);
        return marker;
    }

    public Polyline a(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        camera = update.apply(width(), height());
        if (cameraListener != null) {
            cameraListener.a(camera);
        }
    }

    /** Animates the camera; nothing is drawn, so it ends where a move would. */
    public void b(CameraUpdate update) {
        a(update);
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}
