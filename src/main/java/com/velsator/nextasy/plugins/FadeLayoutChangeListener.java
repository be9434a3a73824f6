package com.velsator.nextasy.plugins;

import android.view.View;

import org.apache.cordova.CallbackContext;

/**
 * Once the web view has been laid out full screen, this fades it in over the map with
 * FadeInShowRunnable.
 */
class FadeLayoutChangeListener implements View.OnLayoutChangeListener
{
    private final CallbackContext callback;
    final ResetMapStateRunnable resetRunnable;
    
    FadeLayoutChangeListener(ResetMapStateRunnable resetRunnable, CallbackContext callback)
    {
        this.resetRunnable = resetRunnable;
        this.callback = callback;
    }
    
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        v.removeOnLayoutChangeListener(this);
        v.post(new FadeInShowRunnable(this, callback));
    }
}
