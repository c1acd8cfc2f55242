package com.bytedance.ttnet.c;

import com.bytedance.frameworks.baselib.network.http.c_2;
import com.bytedance.retrofit2.t;

/**
 * The request interceptor of the network layer: before sending, {@link #a(t)} gives a request
 * without timeouts the default ones (15 s connect, 30 s read and write). Subclasses may change
 * more after calling this.
 */
public class a_2 {

    public void a(t request) {
        if (request != null && request.a() == null) {
            c_2 config = new c_2();
            config.c = 15_000L;
            config.d = 30_000L;
            config.e = 30_000L;
            request.b(config);
        }
    }
}
