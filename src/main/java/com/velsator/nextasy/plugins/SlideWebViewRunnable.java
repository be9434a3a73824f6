/*
 * Posted by SlideDelayListener 100 ms into the panel slide, it moves the web view left by its own
 * width over 500 ms. MapOpenCompleteListener completes the opening once that slide ends.
 */
package com.velsator.nextasy.plugins;

class SlideWebViewRunnable implements Runnable
{
    final SlideDelayListener slideDelayListener;
    
    SlideWebViewRunnable(SlideDelayListener slideDelayListener)
    {
        this.slideDelayListener = slideDelayListener;
    }

    @Override
    public void run()
    {
        slideDelayListener.slideRevealListener.updateRunnable.map.webView.animate()
            .setDuration(500)
            .setListener(new MapOpenCompleteListener(this))
            .xBy(-slideDelayListener.slideRevealListener.updateRunnable.map.webView.getWidth());
    }
}
