/*
 * Runs on the Timer's background thread after the delay and posts StartAnimationRunnable to the
 * activity's UI thread, where views may be changed.
 */
package com.velsator.nextasy.plugins;

import java.util.TimerTask;

class HideBarTimerTask extends TimerTask {
    
    final AutoHideAnimationListener listener;
    
    HideBarTimerTask(AutoHideAnimationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Start the animation on the UI thread
        listener.map.cordova.getActivity().runOnUiThread(new StartAnimationRunnable(this));
    }
    
}
