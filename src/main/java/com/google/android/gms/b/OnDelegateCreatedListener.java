package com.google.android.gms.b;

/**
 * Receives the delegate once it is created; DeferredLifecycleHelper's c then replays the queued calls.
 */
public interface OnDelegateCreatedListener {

	public void a(LifecycleDelegate lifecyclecallbacks);

}
