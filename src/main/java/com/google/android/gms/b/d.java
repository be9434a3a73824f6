package com.google.android.gms.b;

import android.os.Bundle;

class d implements PendingAction {

	final DeferredLifecycleHelper b_3;
	final Bundle a;

	d(DeferredLifecycleHelper lifecycledelegate, Bundle bundle) {
		this.b_3 = lifecycledelegate;
		a = bundle;
	}

	/**
	 * Lowest priority: DeferredLifecycleHelper.d() drops it from the queue; c() stops at it.
	 */
	@Override
	public int a() {
		return 1;
	}

	@Override
	public void a(LifecycleDelegate lifecyclecallbacks) {
		b_3.a.a(a);
	}
}
