/*
 * Last link of the slide close chain. It reaches the map's panelLayout back through every earlier
 * listener and runnable, hides the panel once the reset animation ends, and then answers the
 * Cordova call with success.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.view.View;

import org.apache.cordova.CallbackContext;

/**
 * Ends the slide close: the panel, back at its original x, is hidden and the close succeeds.
 */
class SlideResetListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final SlideOutEndListener slideOutEndListener;
    
    SlideResetListener(SlideOutEndListener slideOutEndListener, CallbackContext callback)
    {
        this.slideOutEndListener = slideOutEndListener;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE hides the panel but, unlike GONE, keeps its space in the layout.
        slideOutEndListener.slideOutRunnable.slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.panelLayout.setVisibility(View.INVISIBLE);
        callback.success();
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
