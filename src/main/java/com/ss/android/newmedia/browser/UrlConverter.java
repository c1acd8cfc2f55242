package com.ss.android.newmedia.browser;

import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;

/**
 * The app's own URL scheme, "snssdk" followed by the app id, and the rewriting of the generic app
 * schemes (sslocal://, localsdk://) into it, so the app's activities open them.
 */
public class UrlConverter {
    static final String[] GENERIC_SCHEMES = {"sslocal", "localsdk"};

    public static String getAppScheme() {
        return "snssdk" + AppLog.getAppId();
    }

    public static String convert(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        for (String scheme : GENERIC_SCHEMES) {
            String prefix = scheme + "://";
            if (url.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return getAppScheme() + "://" + url.substring(prefix.length());
            }
        }
        return url;
    }
}
