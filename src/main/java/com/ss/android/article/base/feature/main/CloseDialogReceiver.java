package com.ss.android.article.base.feature.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.android.article.base.app.AppData;

/**
 * Hears the system's "close dialogs" broadcast: when it comes from the home or recent-apps key
 * the app is going to the background, and the time is recorded.
 */
class CloseDialogReceiver extends BroadcastReceiver {

    final BackPressActivityHandler handler;

    CloseDialogReceiver(BackPressActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            AppData.getInstance().lastBackgroundTime = System.currentTimeMillis();
        }
    }
}
