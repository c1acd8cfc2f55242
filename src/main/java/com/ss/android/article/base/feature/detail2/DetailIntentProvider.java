/*
 * Abstraction over opening detail screens, either as an intent built from a bundle or launched
 * directly from ids.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface DetailIntentProvider {
    Intent getDetailIntent(Context context, Bundle args);
    void openDetail(Context context, long groupId, long itemId, int adId, String refer, boolean stick);
    Intent getVideoDetailIntent(Context context, Bundle args);
}
