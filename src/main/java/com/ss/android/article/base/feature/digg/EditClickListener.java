/*
 * Toggles the activity's edit mode from the title bar's right text. It flips editMode, swaps the
 * label between finish and edit, and shows or hides the clear button to match.
 */
package com.ss.android.article.base.feature.digg;

import android.view.View;

import com.ss.android.article.base.AppResources;

class EditClickListener implements View.OnClickListener {
    final DiggActivity activity;

    EditClickListener(DiggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            activity.rightTextView.setText(AppResources.StringRes.finish);
        } else {
            activity.rightTextView.setText(AppResources.StringRes.favorite_btn_edit);
        }
        activity.updateClearButton(activity.editMode);
        // The new mode reaches setDiggMode only when the fragment exists and is visible.
        if (activity.diggFragment != null && !activity.diggFragment.isHidden()) {
            activity.diggFragment.setDiggMode(activity.editMode);
        }
    }
}
