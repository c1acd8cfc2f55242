package com.ss.android.account.helper;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

	// shared by all instances: after a handled click, further clicks are ignored for 500 ms
	static boolean enabled = true;
	private final static Runnable resetRunnable = new ResetRunnable();

	@Override
	public final void onClick(View v) {

		if (enabled) {

			enabled = false;
			// The reset is scheduled before onSafeClick, so it is queued even if the handler
			// throws.
			v.postDelayed(resetRunnable, 500);
			onSafeClick(v);
		}
	}

	/**
	 * Runs at most once per 500 ms window, across all throttled listeners together.
	 */
	public abstract void onSafeClick(View v);


}
