/*
 * Handles editor actions from the nickname field. Action id 6 restores fullscreen when the host is
 * a BaseFullscreenActivity and returns false, so default handling continues. Any other action
 * returns true, which marks it consumed.
 */
package com.ss.android.kids.account;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ss.android.kids.page.BaseFullscreenActivity;

class NickEditorActionListener implements TextView.OnEditorActionListener {
    final KidInfoViewGroup group;

    NickEditorActionListener(KidInfoViewGroup group) {
        this.group = group;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            if (group.activity != null && group.activity instanceof BaseFullscreenActivity) {
                ((BaseFullscreenActivity) group.activity).setFullscreen();
            }
            return false;
        }
        return true;
    }

}
