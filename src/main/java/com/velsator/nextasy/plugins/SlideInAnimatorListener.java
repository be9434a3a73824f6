/*
 * One link in the chain of listeners that closes the map panel, where each link holds the one
 * before it. SlideOutRunnable is run directly on the animation's thread rather than posted, and it
 * receives this listener so that later links can reach back along the chain.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;

import org.apache.cordova.CallbackContext;

/**
 * Once the web view has slid back in, this slides the map panel out with SlideOutRunnable.
 */
class SlideInAnimatorListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final SlideInStartListener slideInStartListener;
    
    SlideInAnimatorListener(SlideInStartListener slideInStartListener, CallbackContext callback)
    {
        this.slideInStartListener = slideInStartListener;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        new SlideOutRunnable(this, callback).run();
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
