/*
 * Hides the finish-info panel on tap, then tells the layout's callback, if any, that the tip was
 * closed; the panel is hidden even without a callback.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    HideClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        UIUtils.setViewVisibility(layout.views.finishInfoLayout, View.GONE);
        if (layout.hasCallback()) {
            layout.callback.onTipClosed();
        }
    }
}
