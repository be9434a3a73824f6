package com.google.android.gms.b;

/**
 * Receives the delegate once it is created; b's c then replays the queued calls.
 */
public interface l {

	public void a(a lifecyclecallbacks);

}
