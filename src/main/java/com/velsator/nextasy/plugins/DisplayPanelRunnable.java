package com.velsator.nextasy.plugins;

import android.view.View;

import org.apache.cordova.CallbackContext;

/**
 * Shows the web view again as the panel: it is put back in place, with no slide offset, and
 * MapLayoutRestoreListener then lays it out at the panel size and position.
 */
class DisplayPanelRunnable implements Runnable
{
    private final CallbackContext callback;
    final EnhancedMap map;
    
    DisplayPanelRunnable(EnhancedMap map, CallbackContext callback)
    {
        this.map = map;
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
        map.webView.setVisibility(View.VISIBLE);
        map.webView.animate()
            .setDuration(0)
            .setListener(new MapLayoutRestoreListener(this, callback))
            .translationX(0);
    }
}
