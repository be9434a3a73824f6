/*
 * On the slide close path, its end step brings the web view back on screen. It makes the view
 * visible and slides it right by its own width over 500 ms, and passes the callback to
 * SlideInAnimatorListener for the next step.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.view.View;

import org.apache.cordova.CallbackContext;

class SlideInStartListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final SlideLayoutChangeListener slideLayoutListener;
    
    SlideInStartListener(SlideLayoutChangeListener slideLayoutListener, CallbackContext callback)
    {
        this.slideLayoutListener = slideLayoutListener;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        // The reset left the view INVISIBLE, so it has to be shown before the slide or the
        // movement would not be seen.
        slideLayoutListener.resetRunnable.map.webView.setVisibility(View.VISIBLE);
        // For a view 400 pixels wide that was moved 400 left when the map opened, xBy of 400
        // returns it to its place.
        slideLayoutListener.resetRunnable.map.webView.animate()
            .setDuration(500)
            .setListener(new SlideInAnimatorListener(this, callback))
            .xBy(slideLayoutListener.resetRunnable.map.webView.getWidth());
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
