/*
 * A queued lifecycle call: a() gives its priority, a(delegate) replays it.
 */
package com.google.android.gms.b;

interface PendingAction {

	public int a();

	public void a(LifecycleDelegate lifecyclecallbacks);
}
