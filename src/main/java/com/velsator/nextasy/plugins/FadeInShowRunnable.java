/*
 * Makes the web view visible and fades it up to full opacity over one second, with
 * FadeInShowEndListener finishing the step.
 */
package com.velsator.nextasy.plugins;

import android.view.View;

import org.apache.cordova.CallbackContext;

class FadeInShowRunnable implements Runnable
{
    private final CallbackContext callback;
    final FadeLayoutChangeListener fadeLayoutListener;
    
    FadeInShowRunnable(FadeLayoutChangeListener fadeLayoutListener, CallbackContext callback)
    {
        this.fadeLayoutListener = fadeLayoutListener;
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
        // The reset left the web view INVISIBLE, so it must be shown first or the alpha animation
        // would not be seen.
        fadeLayoutListener.resetRunnable.map.webView.setVisibility(View.VISIBLE);
        fadeLayoutListener.resetRunnable.map.webView.animate()
            .setDuration(1000)
            .setListener(new FadeInShowEndListener(this, callback))
            .alpha(1);
    }
    
}
