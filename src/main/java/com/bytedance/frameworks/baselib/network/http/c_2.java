package com.bytedance.frameworks.baselib.network.http;

/**
 * Timeouts of one request in milliseconds (0 = default): connect (c), read (d) and the whole
 * write of the body (e).
 */
public class c_2 {

    public long c;

    public long d;

    public long e;
}
