/*
 * Click handler for the back button; it toggles the player's fullscreen state and does nothing
 * before a player is bound.
 */
package com.ss.android.kids.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final DetailPanel owner;

    BackClickListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.player != null) {
            owner.player.toggleFullscreen();
        }
    }
}
