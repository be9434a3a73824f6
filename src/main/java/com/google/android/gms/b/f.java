package com.google.android.gms.b;

class f implements g {

	final b a;

	f(b lifecycledelegate) {
		this.a = lifecycledelegate;
	}

	/**
	 * Highest priority, so either trim in b removes it from the queue's end.
	 */
	@Override
	public int a() {
		return 5;
	}

	@Override
	public void a(a lifecyclecallbacks) {
		((b) (a)).a.a();
	}
}
