/*
 * Posted once the views exist to set the value text and move it over the thumb, so the label
 * matches a progress applied before layout.
 */
package com.ss.android.kids.parent.control;

import com.ss.android.article.base.R;

class ProgressLabelRunnable implements Runnable {

    final ControlFragment fragment;

    ProgressLabelRunnable(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int progress = fragment.seekBar.getProgress();
        // A progress of 0 is displayed as 1, the smallest limit the listeners store, but the label
        // is still placed at the raw position.
        int value = progress != 0 ? progress : 1;
        fragment.seekText.setText(fragment.getString(R.string.kid_parent_s_limit_format, value));
        fragment.positionLabel(progress, fragment.seekText);
    }
}
