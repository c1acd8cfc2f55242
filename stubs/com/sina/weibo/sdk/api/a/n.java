// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Creates the Weibo share handle. Weibo is not installed in this build, so the handle does not
 * support the API and sends nothing.
 */
public final class n {

    private n() {
    }

    public static f a(Context context, String appKey) {
        return new f() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public boolean a(Activity activity, h request) {
                Log.i("WeiboShare", "Weibo not installed, share not sent (app key " + appKey + ")");
                return false;
            }

            @Override
            public boolean a(Intent intent, e.a_2 handler) {
                return false;
            }
        };
    }
}
