/*
 * Routes a click on the title bar's right text to MineFragment.onUploadClick.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final MineFragment fragment;

    UploadClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onUploadClick();
    }
}
