/*
 * Shows the lock dialog after the lock view's click animation. The dialog is created on first use
 * and stored on the activity, so later clicks reuse it.
 */
package com.ss.android.kids.main;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.kids.category.CategoryMap;
import com.ss.android.kids.ui.KidLockDialog;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class LockClickListener extends ScaleClickListener {

    final KidMainActivity activity;

    LockClickListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimatedClick(View v) {
        if (activity.categoryDialog == null) {
            activity.categoryDialog = new KidLockDialog(activity, true);
        }
        // The name is updated only for a non-empty category, so an empty one keeps whatever the
        // dialog last showed.
        if (!StringUtils.isEmpty(activity.currentCategory)) {
            activity.categoryDialog.setCategoryName(CategoryMap.toSubCategory(activity.currentCategory));
        }
        activity.categoryDialog.show();
    }
}
