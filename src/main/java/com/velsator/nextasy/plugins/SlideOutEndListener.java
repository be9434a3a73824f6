/*
 * Finishes the panel slide-out started by SlideOutRunnable. It marks the panel closed and clears
 * the Google map. Then, with a zero-duration animation, it moves the panel back left by its own
 * width, so the next open starts from the same position, and SlideResetListener takes the
 * callback.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;

import org.apache.cordova.CallbackContext;

class SlideOutEndListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final SlideOutRunnable slideOutRunnable;
    
    SlideOutEndListener(SlideOutRunnable slideOutRunnable, CallbackContext callback)
    {
        this.slideOutRunnable = slideOutRunnable;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        slideOutRunnable.slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.panelOpen = false;
        slideOutRunnable.slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.googleMap.clear();
        // Duration 0 makes the move instant while still ending in SlideResetListener; for example,
        // a panel 400 wide that moved +400 returns by -400.
        slideOutRunnable.slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.panelLayout.animate()
            .setDuration(0)
            .setListener(new SlideResetListener(this, callback))
            .xBy(-slideOutRunnable.slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.panelLayout.getWidth());
        
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
