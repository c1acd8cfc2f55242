package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.x;

/**
 * Makes service clients and service objects for API hosts; see {@link x} for how a service
 * interface's methods become requests.
 */
public class RetrofitUtils {

    /** A service object for {@code host}, whose calls return the body as text. */
    public static <S> S createService(String host, Class<S> service) {
        if (host == null) {
            return null;
        }
        return createService(createRetrofit(host, new com.bytedance.ttnet.c.a_2(), e.STRING), service);
    }

    /** A client for {@code baseUrl} with this interceptor and body converter. */
    public static x createRetrofit(String baseUrl, com.bytedance.ttnet.c.a_2 interceptor, e.a_2 converter) {
        return new x(baseUrl, interceptor, converter);
    }

    /** A service object made by {@code client} (null without a client). */
    public static <S> S createService(x client, Class<S> service) {
        return client != null ? client.create(service) : null;
    }
}
