/*
 * Second step of the slide opening. After MapUpdateRunnable's zero-duration move has pushed the
 * panel right by its width, it shows the panel and slides it back left by the same width over 500
 * ms, with SlideDelayListener watching that slide.
 */
package com.velsator.nextasy.plugins;

import android.animation.Animator;
import android.view.View;

class SlideRevealListener implements Animator.AnimatorListener
{
    final MapUpdateRunnable updateRunnable;
    
    SlideRevealListener(MapUpdateRunnable updateRunnable)
    {
        this.updateRunnable = updateRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {}
    
    @Override
    public void onAnimationRepeat(Animator animation) {}
     
    @Override
    public void onAnimationEnd(Animator animation) {
        updateRunnable.map.panelLayout.setVisibility(View.VISIBLE);
        updateRunnable.map.panelLayout.animate()
            .setDuration(500)
            .setListener(new SlideDelayListener(this))
            .xBy(-updateRunnable.map.panelLayout.getWidth());
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {}
}
