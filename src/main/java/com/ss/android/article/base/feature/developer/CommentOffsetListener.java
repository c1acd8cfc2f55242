/*
 * Parses the submitted text as an int comment offset, saves it to AppData and confirms with a
 * toast that echoes the text.
 */
package com.ss.android.article.base.feature.developer;

import com.ss.android.account.helper.ToastUtils;

class CommentOffsetListener implements DeveloperFragment.TextInputCallback {
    final DeveloperFragment fragment;

    CommentOffsetListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSubmitted(String url) {
        // Empty or non-numeric text makes parseInt throw, and the empty catch drops it, so nothing
        // is saved and no toast shows.
        try {
            int offset = Integer.parseInt(url);
            fragment.appSettings.setCommentOffset(offset);
            ToastUtils.showToast(fragment.activity, "设置评论跳转offset为：" + url);
        } catch (Throwable th) {
        }
    }

}
