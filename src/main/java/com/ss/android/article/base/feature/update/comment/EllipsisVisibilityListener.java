/*
 * Shows the host's view-all button while its text is cut off with an ellipsis, and hides it
 * otherwise.
 */
package com.ss.android.article.base.feature.update.comment;

import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.EllipsisTextView;

class EllipsisVisibilityListener implements EllipsisTextView.OnEllipsisListener {
    final UpdateCommentHolder host;

    EllipsisVisibilityListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onEllipsisStateChanged(TextView textview, boolean flag) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button takes no layout space.
        UIUtils.setViewVisibility(host.viewAllButton, (flag ? 0 : 8));
    }
}
