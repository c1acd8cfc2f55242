package com.ss.android.common.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url text helpers.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * Percent-encodes the characters a url may not hold as is (spaces, non-ASCII), leaving its
     * structure (":/?&=#%") untouched. Null and empty stay as they are.
     */
    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.encode(url, ":/?&=#%@+;,$!*'()[]~");
    }
}
