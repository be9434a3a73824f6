package com.google.android.gms.b;

/**
 * Queued lifecycle call; a() is its priority for trimming the queue from the end.
 */
interface g {

	public int a();

	public void a(a lifecyclecallbacks);
}
