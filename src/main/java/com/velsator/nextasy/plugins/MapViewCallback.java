package com.velsator.nextasy.plugins;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.f;

/**
 * Receives the map from the map view, hands it to EnhancedMap and sets it up.
 */
class MapViewCallback implements f
{
    final MapViewInitializer initializer;
    
    MapViewCallback(MapViewInitializer initializer)
    {
        this.initializer = initializer;
    }
    
    @Override
    public void a(c googleMap)
    {
        initializer.map.googleMap = googleMap;
        initializer.map.configureMap();
    }
}
