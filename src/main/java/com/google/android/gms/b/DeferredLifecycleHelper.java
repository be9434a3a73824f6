package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Forwards calls to delegate a; until a exists, calls wait in c and saved state in b_3, and a(OnDelegateCreatedListener)
 * is asked for a delegate.
 */
public abstract class DeferredLifecycleHelper {

	LifecycleDelegate a;
	LinkedList c;
	private final OnDelegateCreatedListener d = new c(this);
	Bundle b_3;

	// Drops queued actions from the end of the queue while their priority is at least the given one
	private void a(int priority) {
		while (!c.isEmpty()) {
			PendingAction act = (PendingAction) c.getLast();
			// d actions have priority 1 and f actions 5, so a(5) drops only trailing f actions,
			// while a(1) empties the queue.
			if (act.a() >= priority)
				c.removeLast();
			else
				return;
		}

	}

	// Runs the action right away if the delegate exists, otherwise queues it and requests the delegate
	private void a(Bundle savedInstanceState, PendingAction action) {
		if (a != null)
			action.a(a);
		else {
			if (c == null)
				c = new LinkedList();
			c.add(action);
			// Saved state is merged into b_3 so that b(Bundle) can still return it before a
			// delegate exists.
			if (savedInstanceState != null) {
				if (b_3 == null)
					b_3 = (Bundle) savedInstanceState.clone();
				else
					b_3.putAll(savedInstanceState);
			}
			// Requested on every queued call; c's callback replays the queue and then clears it.
			a(d);
		}
	}

	/**
	 * Adds a vertical layout with a message, plus a button only when a label is returned; the
	 * button's click uses the same error code.
	 */
	public static void a(final FrameLayout parent) {
		Context context = parent.getContext();
		int errorCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		String message = com.google.android.gms.common.GooglePlayServicesUtil.getErrorMessage(context, errorCode);
		String actionLabel = com.google.android.gms.common.GooglePlayServicesUtil.getErrorButtonLabel(context, errorCode);
		LinearLayout linearlayout = new LinearLayout(parent.getContext());
		linearlayout.setOrientation(1);
		linearlayout
				.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-2, -2));
		parent.addView(linearlayout);
		TextView textview = new TextView(parent.getContext());
		textview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				-2, -2));
		textview.setText(message);
		linearlayout.addView(textview);
		if (actionLabel != null) {
			Button button = new Button(context);
			button.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
					-2, -2));
			button.setText(actionLabel);
			linearlayout.addView(button);
			button.setOnClickListener(new ErrorResolutionClickListener(context, errorCode));
		}
	}

	protected abstract void a(OnDelegateCreatedListener c);

	public LifecycleDelegate a() {
		return a;
	}

	public void a(Bundle b) {
		a(b, new d(this, b));
	}

	public void e() {
		if (a != null)
			a.d();
	}

	/**
	 * Without a delegate, priority 1 and up matches every queued action.
	 */
	public void d() {
		if (a != null)
			a.c();
		else
			a(1);
	}

	/**
	 * Without a delegate, only the state gathered by queued a(Bundle) calls is written out.
	 */
	public void b(Bundle b) {
		if (a != null)
			a.b(b);
		else if (b_3 != null)
			b.putAll(b_3);
	}

	public void b() {
		a(null, new f(this));
	}

	/**
	 * Without a delegate, trailing f actions are removed, stopping at the first d action.
	 */
	public void c() {
		if (a != null)
			a.b();
		else
			a(5);
	}
}
