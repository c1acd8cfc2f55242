/*
 * Chooses an implementation once at class load by API level. On 19 and above it reads the private
 * clean, shared clean and swappable PSS totals from Debug.MemoryInfo. Below 19 every getter
 * returns -1. The static methods only delegate.
 */
package com.ss.android.crash.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Debug;

public class MemoryStats {
	/**
	 * Typed as the base class so either implementation fits; it is assigned once in the static
	 * initializer.
	 */
	static LegacyMemoryStats impl;

	static {
		// ModernMemoryStats is only instantiated on 19 or above, so older devices never reach the
		// MemoryInfo getters it calls.
		if (Build.VERSION.SDK_INT >= 19)
			impl = new ModernMemoryStats();
		else
			impl = new LegacyMemoryStats();
	}

	public static int getPrivateCleanMemory (Debug.MemoryInfo info) {
		return impl.getPrivateCleanMemory(info);
	}
	public static int getSharedCleanMemory (Debug.MemoryInfo info) {
		return impl.getSharedCleanMemory(info);
	}
	public static int getSwappableMemory (Debug.MemoryInfo info) {
		return impl.getSwappableMemory(info);
	}
	private static class LegacyMemoryStats {
		public int getPrivateCleanMemory (Debug.MemoryInfo info) {
			// -1 means the value is unavailable on this API level; callers need to treat it apart
			// from real sizes.
			return -1;
		}
		public int getSharedCleanMemory (Debug.MemoryInfo info) {
			return -1;
		}
		public int getSwappableMemory (Debug.MemoryInfo info) {
			return -1;
		}
	}

	@TargetApi(19)
	private static class ModernMemoryStats extends LegacyMemoryStats {
		@Override public int getPrivateCleanMemory (Debug.MemoryInfo info) {
			return info.getTotalPrivateClean();
		}
		@Override public int getSharedCleanMemory (Debug.MemoryInfo info) {
			return info.getTotalSharedClean();
		}
		@Override public int getSwappableMemory (Debug.MemoryInfo info) {
			return info.getTotalSwappablePss();
		}
	}
}
