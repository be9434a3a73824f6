package com.google.android.gms.b;

class f implements PendingAction {

	final DeferredLifecycleHelper a;

	f(DeferredLifecycleHelper lifecycledelegate) {
		this.a = lifecycledelegate;
	}

	/**
	 * Highest priority, so either trim in DeferredLifecycleHelper removes it from the queue's end.
	 */
	@Override
	public int a() {
		return 5;
	}

	@Override
	public void a(LifecycleDelegate lifecyclecallbacks) {
		a.a.a();
	}
}
