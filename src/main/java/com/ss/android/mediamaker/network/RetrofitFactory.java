/*
 * Caches one client per URL string in a HashMap. Each client is built once by
 * RetrofitUtils.createRetrofit with the shared ChunkUploadInterceptor and factory, so every client
 * gets the chunk-upload handling.
 */
package com.ss.android.mediamaker.network;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.x;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RetrofitFactory {
	private static ChunkUploadInterceptor interceptor = new ChunkUploadInterceptor();
	private static e.a_2 retrofitFactory = com.bytedance.frameworks.baselib.network.http.d.a.a.a_2.a();
	/**
	 * Only touched inside the class-synchronized methods, which serialize the check-then-put
	 * below.
	 */
	private static Map<String, x> clients = new HashMap<String, x>();

	public static synchronized x getRetrofit(String url) {
		// A null or empty URL returns null instead of creating or caching a client.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		x client = clients.get(url);
		if (client == null) {
			client = RetrofitUtils.createRetrofit(url, interceptor, retrofitFactory);
			clients.put(url, client);
		}

		return client;
	}

	public static synchronized <S> S createService(String url, Class<S> service) {
		return RetrofitUtils.createService(getRetrofit(url), service);
	}
}
