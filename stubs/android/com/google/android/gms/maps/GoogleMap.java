// Stand-in for Google Maps' GoogleMap (a renderer: nothing is drawn). It keeps the markers,
// polylines, map type, my-location flag and listeners; camera moves tell the camera listener; the
// map-loaded callback is called once the map has been set up.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** True when the tap is consumed. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public int mapType = MAP_TYPE_NORMAL;
    public boolean myLocationEnabled = false;
    public OnCameraChangeListener cameraListener;
    public OnMapClickListener clickListener;
    public OnInfoWindowClickListener infoWindowListener;
    public OnMarkerClickListener markerListener;
    private final View view;
    private final UiSettings settings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);

    GoogleMap(View view) {
        this.view = view;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    /** The map-loaded callback, called once the map is set up. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // The callback is posted to the main looper at once, with nothing drawn, whereas the real
        // GoogleMap calls it only after the map has finished rendering.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return settings;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Removes the markers and polylines. */
    public void clear() {
        // Only markers and polylines are held here, unlike the real GoogleMap, whose clear also
        // removes circles, polygons, ground overlays and tile overlays.
        markers.clear();
        polylines.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(width(), height());
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
    }

    /** Nothing is drawn, so it ends where a move would. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}
