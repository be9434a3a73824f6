/*
 * Last step of the slide transition that opens the map. After SlideWebViewRunnable has slid the
 * web view left by its own width, it makes the view transparent and GONE. It then sends a kept
 * mapOpenComplete event to the map's callback.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.view.View;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

class MapOpenCompleteListener implements Animator.AnimatorListener
{
    final SlideWebViewRunnable slideWebViewRunnable;
    
    MapOpenCompleteListener(SlideWebViewRunnable slideWebViewRunnable)
    {
        this.slideWebViewRunnable = slideWebViewRunnable;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
     
    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha is zeroed as well as the view being hidden, so a later fade-in that animates alpha
        // to 1 starts from transparent.
        slideWebViewRunnable.slideDelayListener.slideRevealListener.updateRunnable.map.webView.setAlpha(0f);
        slideWebViewRunnable.slideDelayListener.slideRevealListener.updateRunnable.map.webView.setVisibility(View.GONE);
        JSONObject callbackJson = new JSONObject();
        try  { callbackJson.put("callbacktype", "mapOpenComplete"); }
        catch (JSONException ignored) {}
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, callbackJson);
        pluginResult.setKeepCallback(true);
        // The event goes to the map's stored callbackContext, not to a per-call callback, and the
        // result is kept so the same context can deliver further events.
        slideWebViewRunnable.slideDelayListener.slideRevealListener.updateRunnable.map.callbackContext.sendPluginResult(pluginResult);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
