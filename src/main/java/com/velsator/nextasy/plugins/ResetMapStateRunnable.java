/*
 * Returns the map to its starting state and begins the closing transition. It clears the
 * readiness, camera and loading flags and the stored regions, stops the title and bars animations
 * and hides the web view. It then sets the web view to fill its parent and registers a slide or
 * fade layout listener, which continues the chain once that layout is applied.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.widget.RelativeLayout;

import org.apache.cordova.CallbackContext;

class ResetMapStateRunnable implements Runnable
{
    private final CallbackContext callback;
    final EnhancedMap map;
    
    ResetMapStateRunnable(EnhancedMap map, CallbackContext callback)
    {
        this.map = map;
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
        map.mapReady = false;
        map.cameraMoving = false;
        map.mapLoading = false;
        map.lastRegion = null;
        map.initialRegion = null;
        // Each animation is cancelled and then reset, so a run in progress stops and the next
        // start begins fresh.
        map.titleFadeIn.cancel();
        map.titleFadeIn.reset();
        map.barsFadeIn.cancel();
        map.barsFadeIn.reset();
        // A visible panel's web view is made transparent at once and the flag cleared, so both
        // paths below start from a consistent state.
        if (map.panelVisible) {
            map.webView.setAlpha(0f);
            map.panelVisible = false;
        }
        map.webView.setVisibility(View.INVISIBLE);
        if (map.transition == TransitionType.SLIDE) {
            // The listener is added before setLayoutParams, so it sees the layout change that the
            // MATCH_PARENT params cause.
            SlideLayoutChangeListener slideLayoutListener = new SlideLayoutChangeListener(this, callback);
            map.webView.addOnLayoutChangeListener(slideLayoutListener);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            map.webView.setLayoutParams(layoutParams);
            // On the slide path the view is opaque but still invisible, because it will be slid
            // into place rather than faded.
            map.webView.setAlpha(1f);
        } else if (map.transition == TransitionType.FADE) {
            // No alpha is set on the fade path; FadeInShowRunnable later animates it up to 1.
            FadeLayoutChangeListener fadeLayoutListener = new FadeLayoutChangeListener(this, callback);
            map.webView.addOnLayoutChangeListener(fadeLayoutListener);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            map.webView.setLayoutParams(layoutParams);
        }
    }
    
}
