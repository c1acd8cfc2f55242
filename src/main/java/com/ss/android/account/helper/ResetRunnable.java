/*
 * Re-enables clicks for every ThrottledClickListener by setting their shared static flag back to
 * true.
 */
package com.ss.android.account.helper;

final class ResetRunnable implements Runnable {
	@Override
	public void run() {
		ThrottledClickListener.enabled = true;
	}
}
