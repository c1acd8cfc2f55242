package com.ss.android.article.base.feature.category.activity;

import android.view.View;

import com.ss.android.article.common.module.upload.UploadManager;

/**
 * The floating button of a hashtag page: starts recording a video for the upload.
 */
class HashtagClickListener implements View.OnClickListener {

    final CategoryActivity activity;

    HashtagClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEnterEvent("click_publish");
        UploadManager.getInstance().startUpload(activity);
    }
}
