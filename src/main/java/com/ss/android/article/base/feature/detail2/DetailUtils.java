/*
 * Static helpers for detail screens: a network check that answers through a two-method callback,
 * and a check of an article's video aspect ratio.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.article.base.feature.model.Article;

public final class DetailUtils {

    static void checkNetwork(Context context, DetailLaunchCallback callback) {
        if (callback != null && context != null) {
            // Tells the callback whether a network is available; nothing is called if context or
            // callback is null.
            if (!NetworkUtils2.isNetworkAvailable()) {
                callback.onNetworkUnavailable();
            } else {
                callback.onNetworkAvailable();
            }
        }
    }

    public interface DetailLaunchCallback {
        void onNetworkUnavailable();
        void onNetworkAvailable();
    }

    public static double getVideoRatio(Article article, boolean wide) {
        if (article == null) {
            return -1;
        }
        // The larger of the two stored proportions wins, so a zero in one field falls back to the
        // other.
        double ratio = Math.max(article.video_proportion_article, article.video_proportion);
        // Ratios at or below zero, or at or above the bound, give -1; 1.5 passes when wide but
        // fails the narrower bound.
        if (!(ratio > 0 && ratio < (wide ? 1.7777777777777777 : 1.3443333333333332))) {
            return -1;
        }
        // Accepted ratios below 1 are raised to 1, so 0.5 becomes 1.
        return Math.max(ratio, 1);
    }

}
