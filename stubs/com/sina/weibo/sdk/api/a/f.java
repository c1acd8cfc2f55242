// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's handle on the Weibo share API.
 */
public interface f {

    /** True when the installed Weibo supports the share API. */
    boolean a();

    /** Registers the app with Weibo. */
    boolean b();

    /** Sends a share request; false when it could not be sent. */
    boolean a(Activity activity, h request);

    /** Reads Weibo's answer from an intent; false when the intent holds none. */
    boolean a(Intent intent, e.a_2 handler);
}
