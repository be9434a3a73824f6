package com.google.android.gms.b;

import android.os.Bundle;

class d implements g {

	final b b_3;
	final Bundle a;

	d(b lifecycledelegate, Bundle bundle) {
		this.b_3 = lifecycledelegate;
		a = bundle;
	}

	/**
	 * Lowest priority: b.d() drops it from the queue; b.c() stops at it.
	 */
	@Override
	public int a() {
		return 1;
	}

	@Override
	public void a(a lifecyclecallbacks) {
		((b) (b_3)).a.a(a);
	}
}
