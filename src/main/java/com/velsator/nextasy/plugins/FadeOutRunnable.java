/*
 * Fades the map's web view to fully transparent over one second. The listener created here gets
 * the same callback and completes the operation when the fade ends.
 */
package com.velsator.nextasy.plugins;

import org.apache.cordova.CallbackContext;

class FadeOutRunnable implements Runnable
{
    private final CallbackContext callback;
    final EnhancedMap map;
    
    FadeOutRunnable(EnhancedMap map, CallbackContext callback)
    {
        this.map = map;
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
        map.webView.animate()
            .setDuration(1000)
            .setListener(new FadeOutEndListener(this, callback))
            .alpha(0);
    }
}
