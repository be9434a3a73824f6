/*
 * Slides the map panel right by its own width over 500 ms, reaching the map through the chain of
 * listeners back to the reset runnable. Once the slide ends, SlideOutEndListener continues with
 * the same callback.
 */
package com.velsator.nextasy.plugins;

import org.apache.cordova.CallbackContext;

class SlideOutRunnable implements Runnable
{
    private final CallbackContext callback;
    final SlideInAnimatorListener slideInListener;

    SlideOutRunnable(SlideInAnimatorListener slideInAnimatorListener, CallbackContext callback)
    {
        this.slideInListener = slideInAnimatorListener;
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
        slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.panelLayout.animate()
            .setDuration(500)
            .setListener(new SlideOutEndListener(this, callback))
            .xBy(slideInListener.slideInStartListener.slideLayoutListener.resetRunnable.map.panelLayout.getWidth());
    }
}
