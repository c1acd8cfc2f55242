package com.bytedance.ttnet.http;

import org.json.JSONObject;

/**
 * Per-request options and what the network layer learned while sending it: whether it was a
 * retry, whether the answer came gzip-encoded, and the signature headers of the answer.
 */
public class NetRequestContext {

    public boolean isRetry;

    public boolean allowFallback;

    /** Set by the network layer when the response body was gzip-encoded. */
    public boolean isGzip;

    /** 0 = GET, 1 = POST; set by the network layer. */
    public int requestType;

    /** The signature response headers (name to value), filled by the network layer. */
    public JSONObject signJson;

    public String ssSign;

    public String localSign;

    public boolean bodyIsJson;

    public String extraSign;
}
