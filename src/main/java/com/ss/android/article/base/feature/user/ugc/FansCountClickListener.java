/*
 * Click handler on the fans number; each tap runs the fragment's onFansClick, which logs and opens
 * concern details.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class FansCountClickListener implements View.OnClickListener {
    final UgcPgcHeaderFragment fragment;

    FansCountClickListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFansClick();
    }
}
