// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api.a;

/**
 * Weibo's answer to a request: transaction (a), error code (b, 0 = success) and message (c).
 */
public class c_2 {

    public String a;

    public int b;

    public String c;
}
