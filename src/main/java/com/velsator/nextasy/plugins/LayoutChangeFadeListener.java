package com.velsator.nextasy.plugins;

import android.view.View;

import org.apache.cordova.CallbackContext;

/**
 * Once the web view has been laid out at the panel size, this fades it in with FadeInRunnable.
 */
class LayoutChangeFadeListener implements View.OnLayoutChangeListener
{
    private final CallbackContext callback;
    final MapLayoutRestoreListener restoreListener;
    
    LayoutChangeFadeListener(MapLayoutRestoreListener restoreListener, CallbackContext callback)
    {
        this.restoreListener = restoreListener;
        this.callback = callback;
    }
    
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        v.removeOnLayoutChangeListener(this);
        v.post(new FadeInRunnable(this, callback));
    }
}
