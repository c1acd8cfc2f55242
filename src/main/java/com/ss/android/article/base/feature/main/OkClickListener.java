/*
 * Forwards clicks on the panel's confirm button to the panel, which decides whether to act.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final NoConcernFollowPanel panel;

    OkClickListener(NoConcernFollowPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onOkClick(v);
    }
}
