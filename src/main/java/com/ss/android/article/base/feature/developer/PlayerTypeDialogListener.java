/*
 * Applies a pick from the player type dialog: it stores the choice through AppSettings and updates
 * the originating row's text to name the chosen player.
 */
package com.ss.android.article.base.feature.developer;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ss.android.article.base.R;
import com.ss.android.common.util.AppSettings;

class PlayerTypeDialogListener implements DialogInterface.OnClickListener {
    final PlayerTypeClickListener parent;

    PlayerTypeDialogListener(final PlayerTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The row index is shifted down by one, so the first row is stored as -1 and the others as
        // 0, 1 and 2. For example, picking row 2 stores 1 and shows the Android label.
        AppSettings.getInstance().setPlayerType(which - 1);
        switch (which - 1) {
            case -1:
                ((TextView) parent.holder.itemView.findViewById(R.id.txt_test_text))
                        .setText("播放器类型(服务端控制)");
                break;
            case 0:
                ((TextView) parent.holder.itemView.findViewById(R.id.txt_test_text))
                        .setText("播放器类型(IJK)");
                break;
            case 1:
                ((TextView) parent.holder.itemView.findViewById(R.id.txt_test_text))
                        .setText("播放器类型(Android)");
                break;
            case 2:
                ((TextView) parent.holder.itemView.findViewById(R.id.txt_test_text))
                        .setText("播放器类型(TT Player)");
                break;
            // The dialog has only rows 0 to 3, so this branch is not reached from it.
            default:
                break;
        }
    }
}
