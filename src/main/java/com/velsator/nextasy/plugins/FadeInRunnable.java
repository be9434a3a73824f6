/*
 * Fades the map's web view from its current alpha to fully opaque over one second. The callback
 * goes to a FadeInEndListener, so success is reported only after the fade has finished.
 */
package com.velsator.nextasy.plugins;

import org.apache.cordova.CallbackContext;

class FadeInRunnable implements Runnable
{
    private final CallbackContext callback;
    final LayoutChangeFadeListener layoutListener;
    
    FadeInRunnable(LayoutChangeFadeListener layoutListener, CallbackContext callback)
    {
        this.layoutListener = layoutListener;
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
        layoutListener.restoreListener.displayPanelRunnable.map.webView.animate()
            .setDuration(1000)
            .setListener(new FadeInEndListener(this, callback))
            .alpha(1);
    }
}
