/*
 * Watches the 500 ms panel slide-in started by SlideRevealListener, staggering the web view's
 * slide and finishing the panel open.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.os.Handler;

class SlideDelayListener implements Animator.AnimatorListener
{
    final SlideRevealListener slideRevealListener;
    
    SlideDelayListener(SlideRevealListener slideRevealListener)
    {
        this.slideRevealListener = slideRevealListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // When the panel starts to move, the web view's slide is posted 100 ms later, so the two
        // moves overlap but are staggered; a Handler made with no arguments uses the current
        // thread's looper.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new SlideWebViewRunnable(this), 100);
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        // Only once the panel has fully arrived is it marked open and its annotations added,
        // unless preloadIcons returns true.
        slideRevealListener.updateRunnable.map.panelOpen = true;
        if (!slideRevealListener.updateRunnable.map.preloadIcons()) {
            slideRevealListener.updateRunnable.map.addAnnotations();
        }
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
