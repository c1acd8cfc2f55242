/*
 * Click handler for the whole fans block; it calls the fragment's onFansClick, just as the
 * number's handler does.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class FansLayoutClickListener implements View.OnClickListener {
    final UgcPgcHeaderFragment fragment;

    FansLayoutClickListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFansClick();
    }
}
