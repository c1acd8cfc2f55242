package com.bytedance.ttnet.model;

/**
 * Timing and traffic of one finished request, handed to the network hooks. Times are
 * System.currentTimeMillis() values or durations in milliseconds.
 */
public class RequestInfo {

    private static volatile long sInitTime;

    public long requestStart;

    public long responseBack;

    public long completeReadResponse;

    public long requestEnd;

    public int recycleCount;

    public long dnsTime = -1;

    public long connectTime = -1;

    public long sslTime = -1;

    public long sendTime = -1;

    public long waitingTime = -1;

    public long receiveTime = -1;

    public long totalTime;

    public boolean isSocketReused;

    public long totalSendBytes;

    public long totalReceivedBytes;

    public String remoteIp;

    public String traceCache;

    /** Bytes of the response body that were read. */
    public long download;

    /** Marks the time the network layer was set up; request times can be compared to it. */
    public static void initialize() {
        if (sInitTime == 0) {
            sInitTime = System.currentTimeMillis();
        }
    }

    public static long getInitTime() {
        return sInitTime;
    }
}
