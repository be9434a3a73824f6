package com.google.android.gms.b;

import java.util.Iterator;

class c implements l {

	final b a;

	c(b lifecycledelegate) {
		this.a = lifecycledelegate;
	}

	/**
	 * Replays queued actions in order against the new delegate, then empties the queue and the
	 * pending saved state.
	 */
	@Override
	public void a(a lifecyclecallbacks) {
		((b) (a)).a = lifecyclecallbacks;
		for (Iterator iterator = ((b) (a)).c
				.iterator(); iterator.hasNext();) {
			g pendingaction = (g) iterator.next();
			pendingaction.a(((b) (a)).a);
		}

		((b) (a)).c.clear();
		a.b_3 = null;
	}
}
