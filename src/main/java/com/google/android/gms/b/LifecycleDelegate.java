package com.google.android.gms.b;

import android.os.Bundle;

/**
 * Receives the lifecycle calls that DeferredLifecycleHelper forwards directly or replays from its queue.
 */
public interface LifecycleDelegate {

	public void a(Bundle savedInstanceState);

	public void a();

	public void b();

	public void d();

	public void c();

	public void b(Bundle outState);

}
