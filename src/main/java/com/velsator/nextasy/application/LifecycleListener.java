/*
 * Callback receiving each application state change as the previous and new state.
 */
package com.velsator.nextasy.application;

public interface LifecycleListener {

	public void onStateChanged(AppState oldState, AppState newState);
	
}
