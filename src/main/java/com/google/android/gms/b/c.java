/*
 * When the helper's delegate arrives, stores it, replays every queued action on it in queue order,
 * then empties the queue and discards the saved state.
 */
package com.google.android.gms.b;

import java.util.Iterator;

class c implements OnDelegateCreatedListener {

	final DeferredLifecycleHelper a;

	c(DeferredLifecycleHelper lifecycledelegate) {
		this.a = lifecycledelegate;
	}

	@Override
	public void a(LifecycleDelegate lifecyclecallbacks) {
		a.a = lifecyclecallbacks;
		for (Iterator iterator = a.c
				.iterator(); iterator.hasNext();) {
			PendingAction pendingaction = (PendingAction) iterator.next();
			pendingaction.a(a.a);
		}

		a.c.clear();
		a.b_3 = null;
	}
}
