/*
 * Builds the native map screen and inserts it, hidden, as the first child of the web view's
 * parent. It creates a MapView and forwards onCreate and onResume to it by hand, then asks for the
 * GoogleMap asynchronously through MapViewCallback. It stacks the map and an inflated bar layout
 * in one RelativeLayout. Every view it creates is stored on the shared EnhancedMap, where the
 * animation listeners and callbacks read them.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.velsator.nextasy.util.DeviceUtils;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;

class MapViewInitializer implements Runnable {
    
    final EnhancedMap      map;
    private final CordovaWebView     view;
    private final CordovaInterface   cordova;
    
    MapViewInitializer(EnhancedMap map, CordovaWebView view, CordovaInterface cordova) {
        this.map = map;
        this.view = view;
        this.cordova = cordova;
    }
    
    /**
     * Creates the map view with its bars and adds it, hidden, to the parent of the web view
     */
    @Override
    public void run() {
        // The cast needs the web view to already sit in a ViewGroup, because the panel is added to
        // that parent at the end.
        map.parentView = (ViewGroup) view.getParent();
        GoogleMapOptions options = new GoogleMapOptions();
        map.mapView = new MapView(cordova.getActivity(), options);
        // A MapView created in code only works if its lifecycle calls are forwarded. The null
        // bundle means no saved map state is restored.
        map.mapView.onCreate(null);
        map.mapView.onResume();
        try {
            // A failure here is only logged, and the rest of the setup still runs.
            MapsInitializer.initialize(cordova.getActivity());
        } catch (Exception e) {
            LOG.d(EnhancedMap.TAG, "Exception in MapsInitializer: " + e.getMessage(), e);
        }
        // The GoogleMap is handed to MapViewCallback later. That callback gets this initializer
        // and so reaches the map through it.
        map.mapView.getMapAsync(new MapViewCallback(this));
        map.panelLayout = new RelativeLayout(cordova.getActivity());
        map.mapView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map.panelLayout.addView(map.mapView);
        // The layout, the view ids and the spinner choices are all looked up by resource name
        // through DeviceUtils.getResourceId, so renaming any of those resources breaks these
        // lookups.
        map.layerPanel = (RelativeLayout) cordova.getActivity().getLayoutInflater().inflate(DeviceUtils.getResourceId(cordova.getActivity(), "mapview_animated_bars", "layout"), null, false);
        map.titleContainer = (ViewGroup) map.layerPanel.findViewById(DeviceUtils.getResourceId(cordova.getActivity(), "titlebar", "id"));
        map.mapTypeLabel = (TextView) map.layerPanel.findViewById(DeviceUtils.getResourceId(cordova.getActivity(), "title", "id"));
        map.barsContainer = (ViewGroup) map.layerPanel.findViewById(DeviceUtils.getResourceId(cordova.getActivity(), "mapTypesBar", "id"));
        map.layerSpinner = (Spinner) map.layerPanel.findViewById(DeviceUtils.getResourceId(cordova.getActivity(), "layers_spinner", "id"));
        //set the ArrayAdapter
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(cordova.getActivity(), DeviceUtils.getResourceId(cordova.getActivity(), "layers_array", "array"), android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        map.layerSpinner.setAdapter(adapter);
        // Choosing a map type in the spinner calls back into the EnhancedMap.
        map.layerSpinner.setOnItemSelectedListener(map);
        map.panelLayout.addView(map.layerPanel);
        // The whole panel, the map and its bars together, starts invisible.
        map.panelLayout.setVisibility(View.INVISIBLE);
        map.parentView.addView(map.panelLayout, 0); //0 adds the panel layout as the first child of the parent
    }
}
