/*
 * Finishes a bar's hide animation on the map. It clears the flag that belongs to that bar
 * (cameraMoving for the title bar, mapLoading for the map types bar) and then makes the view
 * invisible.
 */
package com.velsator.nextasy.plugins;

import android.view.View;
import android.view.animation.Animation;

class BarAnimationListener implements Animation.AnimationListener {
    
    final EnhancedMap map;
    private View view = null;
    
    public BarAnimationListener(EnhancedMap map, View view) {
        this.map = map;
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (view == map.titleContainer) {
            map.cameraMoving = false;
        } else if (view == map.barsContainer) {
            map.mapLoading = false;
        }
        view.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
