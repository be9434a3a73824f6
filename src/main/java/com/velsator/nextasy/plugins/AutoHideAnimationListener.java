/*
 * Shows a bar once its show animation ends and the map is ready, then schedules HideBarTimerTask
 * to run this listener's stored animation on the view after a delay; if the map is not ready, the
 * view stays invisible. When an animation starts, it sets the map flag that belongs to the bar.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.animation.Animation;

import java.util.Timer;

class AutoHideAnimationListener implements Animation.AnimationListener {
    
    final EnhancedMap   map;
    /**
     * The delay in milliseconds before the stored animation is run, so 3500 keeps the bar visible
     * for three and a half seconds.
     */
    private       long    delayMillis = 3500;
    private       Timer   timer       = null;
    View    view        = null;
    Animation animation   = null;
    
    public AutoHideAnimationListener(EnhancedMap map, Timer timer, View view, Animation animation) {
        this.map = map;
        this.timer = timer;
        this.view = view;
        this.animation = animation;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (map.mapReady) {
            view.setVisibility(View.VISIBLE);
            //the bar will hide again after the delay
            timer = new Timer();
            // Each call makes a new Timer. The task reads view and animation from this listener
            // when it fires.
            timer.schedule(new HideBarTimerTask(this), delayMillis);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        if (view == map.titleContainer) {
            map.cameraMoving = true;
        } else if (view == map.barsContainer) {
            map.mapLoading = true;
        }
    }
    
}
