/*
 * Runs at the end of an animation and puts the web view back into its panel rectangle, using the
 * size and margins stored on the map. It then waits for the resulting layout pass, so the fade-in
 * chain can continue through LayoutChangeFadeListener with the same callback.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.widget.RelativeLayout;

import org.apache.cordova.CallbackContext;

class MapLayoutRestoreListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final DisplayPanelRunnable displayPanelRunnable;
    
    MapLayoutRestoreListener(DisplayPanelRunnable displayPanelRunnable, CallbackContext callback)
    {
        this.displayPanelRunnable = displayPanelRunnable;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        // The layout listener is registered before setLayoutParams, so the layout change that call
        // triggers is not missed.
        LayoutChangeFadeListener layoutListener = new LayoutChangeFadeListener(this, callback);
        displayPanelRunnable.map.webView.addOnLayoutChangeListener(layoutListener);
        // For example, a stored panel of 300 by 200 with top 50 and left 20 gives a 300 by 200
        // view placed 50 pixels down and 20 pixels right inside the parent RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayPanelRunnable.map.panelWidth, displayPanelRunnable.map.panelHeight);
        layoutParams.topMargin = displayPanelRunnable.map.panelTop;
        layoutParams.leftMargin = displayPanelRunnable.map.panelLeft;
        displayPanelRunnable.map.webView.setLayoutParams(layoutParams);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
