/*
 * Application lifecycle states; the shown code switches only between RUNNING and NOT_RUNNING.
 */
package com.velsator.nextasy.application;

public enum AppState {
	FOREGROUND,
	BACKGROUND,
	RUNNING,
	NOT_RUNNING
}
