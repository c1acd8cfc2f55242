/*
 * On tap, turns on the app-wide auto-play-next setting and then, only if the layout has a
 * callback, tells it that auto-play was enabled; the setting is stored either way.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;

import com.ss.android.article.base.app.AppData;

class EnableAutoPlayClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    EnableAutoPlayClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AppData.getInstance().setAutoPlayNextEnabled(true);
        if (layout.hasCallback()) {
            layout.callback.onAutoPlayEnabled();
        }
    }
}
