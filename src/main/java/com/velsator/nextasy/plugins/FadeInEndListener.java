/*
 * Ends the one-second fade-in of the web view started by FadeInRunnable. When the alpha animation
 * ends, it marks the panel visible on the map, reached through the layout and restore listeners,
 * and then reports success on the callback.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;

import org.apache.cordova.CallbackContext;

class FadeInEndListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final FadeInRunnable fadeInRunnable;
    
    FadeInEndListener(FadeInRunnable fadeInRunnable, CallbackContext callback)
    {
        this.fadeInRunnable = fadeInRunnable;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        fadeInRunnable.layoutListener.restoreListener.displayPanelRunnable.map.panelVisible = true;
        callback.success();
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
