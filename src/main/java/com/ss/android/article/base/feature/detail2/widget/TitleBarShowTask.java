/*
 * Runnable that makes the title bar's close-all-webpages button visible when it runs, for example
 * when posted to a handler.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

class TitleBarShowTask implements Runnable {

    final DetailTitleBar titleBar;

    TitleBarShowTask(DetailTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void run() {
        titleBar.closeAllWebpageButton.setVisibility(View.VISIBLE);
    }
}
