/*
 * After the superclass handles a request, this attaches a new c_2 to any request whose c() string
 * contains "/chunk_upload/". A null request, an empty string or any other string passes through
 * unchanged.
 */
package com.ss.android.mediamaker.network;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.c_2;
import com.bytedance.retrofit2.t;

public class ChunkUploadInterceptor extends com.bytedance.ttnet.c.a_2 {

	@Override
	public void a(t request) {
		super.a(request);

		if (request != null) {
			applyChunkTimeouts(request);
		}
	}

	private void applyChunkTimeouts(t request) {
		if (request == null) {
			return;
		}

		String u = request.c();

		if (TextUtils.isEmpty(u)) {
			return;
		}

		// Fields c and d both get 60 000; e gets 600 000, ten times as much.
		if (u.contains("/chunk_upload/")) {
			c_2 cfg = new c_2();
			cfg.c = 60_000L;
			cfg.d = 60_000L;
			cfg.e = 600_000L;
			request.b(cfg);
		}
	}
}
