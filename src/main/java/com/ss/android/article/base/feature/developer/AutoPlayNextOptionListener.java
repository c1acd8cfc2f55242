/*
 * Saves the option picked in the auto-play-next dialog to three AppData int keys, then ends the
 * process.
 */
package com.ss.android.article.base.feature.developer;

import android.content.DialogInterface;

import com.ss.android.common.util.ActivityUtils2;

class AutoPlayNextOptionListener implements DialogInterface.OnClickListener {
    final AutoPlayNextDialogListener dialogListener;

    AutoPlayNextOptionListener(AutoPlayNextDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list key keeps the raw option index, while the detail and user keys only get on or
        // off. For example, which=2 stores 2, 1, 1 and which=0 stores 0, 0, 0.
        boolean enable = which > 0;
        dialogListener.fragment.appSettings.putInt("video_list_auto_play_next", which);
        dialogListener.fragment.appSettings.putInt("video_detail_auto_play_next", enable ? 1 : 0);
        dialogListener.fragment.appSettings.putInt("video_user_auto_play_next", enable ? 1 : 0);
        ActivityUtils2.exitProcess();
    }

}
