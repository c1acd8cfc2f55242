/*
 * Builds the intents that start the article and video detail activities; openDetail passes its
 * arguments straight to NewDetailActivity.launchDetail.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.feature.detail2.activity.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.activity.NewVideoDetailActivity;

public class DetailIntentFactory implements DetailIntentProvider {
    @Override
    public void openDetail(Context context, long groupId, long itemId, int adId, String refer, boolean stick) {
        NewDetailActivity.launchDetail(context, groupId, itemId, adId, refer, stick);
    }

    @Override
    public Intent getDetailIntent(Context context, Bundle args) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        // A null bundle yields an intent with only the target activity set; otherwise the extras
        // in args are added to the intent.
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    @Override
    public Intent getVideoDetailIntent(Context context, Bundle args) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        // Same null handling as the article intent, but aimed at the video detail activity.
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }
}
