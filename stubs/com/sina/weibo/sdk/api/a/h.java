// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api.a;

/**
 * The request that sends a post to Weibo: transaction (a) and post (b).
 */
public class h {

    public String a;

    public com.sina.weibo.sdk.api.h b;
}
