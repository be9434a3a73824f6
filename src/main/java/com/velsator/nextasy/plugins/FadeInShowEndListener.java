/*
 * Ends the web view fade-in that FadeInShowRunnable starts during a map reset. It records the
 * panel as closed and clears the Google map, then reports success on the callback passed in.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;

import org.apache.cordova.CallbackContext;

class FadeInShowEndListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final FadeInShowRunnable fadeInShowRunnable;
    
    FadeInShowEndListener(FadeInShowRunnable fadeInShowRunnable, CallbackContext callback)
    {
        this.fadeInShowRunnable = fadeInShowRunnable;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        fadeInShowRunnable.fadeLayoutListener.resetRunnable.map.panelOpen = false;
        // Clearing removes every marker and shape, so the next open of the panel starts from an
        // empty map.
        fadeInShowRunnable.fadeLayoutListener.resetRunnable.map.googleMap.clear();
        callback.success();
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
