/*
 * When the nickname field loses focus, for example after a tap elsewhere in the form clears it,
 * this restores fullscreen if the host is a BaseFullscreenActivity. Gaining focus does nothing.
 */
package com.ss.android.kids.account;

import android.view.View;

import com.ss.android.kids.page.BaseFullscreenActivity;

class NickFocusListener implements View.OnFocusChangeListener {
    final KidInfoViewGroup group;

    NickFocusListener(KidInfoViewGroup group) {
        this.group = group;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (group.activity != null && group.activity instanceof BaseFullscreenActivity) {
            if (!hasFocus) {
                ((BaseFullscreenActivity) group.activity).setFullscreen();
            }
        }
    }

}
