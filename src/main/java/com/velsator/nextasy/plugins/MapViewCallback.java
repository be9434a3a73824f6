package com.velsator.nextasy.plugins;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Receives the map from the map view, hands it to EnhancedMap and sets it up.
 */
class MapViewCallback implements OnMapReadyCallback
{
    final MapViewInitializer initializer;
    
    MapViewCallback(MapViewInitializer initializer)
    {
        this.initializer = initializer;
    }
    
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        initializer.map.googleMap = googleMap;
        initializer.map.configureMap();
    }
}
