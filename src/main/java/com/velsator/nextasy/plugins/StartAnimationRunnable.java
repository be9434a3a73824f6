/*
 * Runs on the UI thread and starts the listener's stored animation on its view, reached through
 * the timer task.
 */
package com.velsator.nextasy.plugins;

class StartAnimationRunnable implements Runnable {
    
    final HideBarTimerTask timerTask;
    
    StartAnimationRunnable(HideBarTimerTask timerTask) {
        this.timerTask = timerTask;
    }
    
    @Override
    public void run() {
        timerTask.listener.view.startAnimation(timerTask.listener.animation);
    }
}
