/*
 * Click listener that finishes the favorites activity it holds, closing that screen.
 */
package com.ss.android.kids.favorite;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final KidFavoriteActivity activity;

    BackClickListener(KidFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
