// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api.a;

/**
 * Handlers of what Weibo sends back.
 */
public final class e {

    private e() {
    }

    /** Receives Weibo's answer to a share. */
    public interface a_2 {
        void a(c_2 response);
    }
}
