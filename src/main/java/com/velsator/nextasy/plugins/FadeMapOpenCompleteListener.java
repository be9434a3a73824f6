/*
 * Finishes the fade transition that opens the map panel. After the web view has faded to
 * transparent, it marks the panel open and adds annotations, then hides the web view and sends a
 * mapOpenComplete event to the map's stored callback.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.view.View;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

class FadeMapOpenCompleteListener implements Animator.AnimatorListener
{    
    final MapUpdateRunnable updateRunnable;
    
    FadeMapOpenCompleteListener(MapUpdateRunnable updateRunnable) 
    {
        this.updateRunnable = updateRunnable;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
     
    @Override
    public void onAnimationEnd(Animator animation) {
        updateRunnable.map.panelOpen = true;
        // addAnnotations is skipped when preloadIcons returns true, the same check used by
        // MapUpdateRunnable and SlideDelayListener.
        if (!updateRunnable.map.preloadIcons()) {
            updateRunnable.map.addAnnotations();
        }
        // At alpha 0 the web view could still take layout space and touches; GONE removes it from
        // both.
        updateRunnable.map.webView.setVisibility(View.GONE);
        JSONObject callbackJson = new JSONObject();
        try  { callbackJson.put("callbacktype", "mapOpenComplete"); }
        catch (JSONException ignored) {}
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, callbackJson);
        // A kept callback lets the same callbackContext deliver later events; otherwise Cordova
        // would release it after this result.
        pluginResult.setKeepCallback(true);
        updateRunnable.map.callbackContext.sendPluginResult(pluginResult);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
