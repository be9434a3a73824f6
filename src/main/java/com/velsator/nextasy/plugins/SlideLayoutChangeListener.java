package com.velsator.nextasy.plugins;

import android.view.View;

import org.apache.cordova.CallbackContext;

/**
 * Once the web view has been laid out full screen, this puts it one width to the left, so that
 * SlideInStartListener slides it back in over the map.
 */
class SlideLayoutChangeListener implements View.OnLayoutChangeListener
{
    private final CallbackContext callback;
    final ResetMapStateRunnable resetRunnable;
    
    SlideLayoutChangeListener(ResetMapStateRunnable resetRunnable, CallbackContext callback)
    {
        this.resetRunnable = resetRunnable;
        this.callback = callback;
    }
    
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        v.removeOnLayoutChangeListener(this);
        v.animate()
            .setDuration(0)
            .setListener(new SlideInStartListener(this, callback))
            .translationX(-v.getWidth());
    }
}
