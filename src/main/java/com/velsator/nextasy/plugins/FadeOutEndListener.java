/*
 * Completes the fade-out started by FadeOutRunnable. Once alpha reaches zero, the web view is set
 * GONE and the panel is recorded as not visible. The callback passed through from the runnable
 * then receives success.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.view.View;

import org.apache.cordova.CallbackContext;

class FadeOutEndListener implements Animator.AnimatorListener
{
    private final CallbackContext callback;
    final FadeOutRunnable fadeOutRunnable;
    
    FadeOutEndListener(FadeOutRunnable fadeOutRunnable, CallbackContext callback)
    {
        this.fadeOutRunnable = fadeOutRunnable;
        this.callback = callback;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding the view after the fade stops the transparent view from still taking layout space
        // and touches.
        fadeOutRunnable.map.webView.setVisibility(View.GONE);
        fadeOutRunnable.map.panelVisible = false;
        callback.success();
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
