/*
 * Makes the tapped tag the only selected TextView in the owner's tagLayout and keeps
 * owner.hashTags in step with it: the other TextView children are deselected, the tapped view's
 * selection flips, and its tag is recorded only when it ends up selected.
 */
package com.ss.android.mediamaker.video;

import android.view.View;
import android.widget.TextView;

class SelectionClickListener implements View.OnClickListener {

    final VideoEditFragment owner;

    SelectionClickListener(VideoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        int selectedIndex = -1;
        int count = owner.tagLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = owner.tagLayout.getChildAt(i);
            if (child instanceof TextView && child != v) {
                child.setSelected(false);
            } else if (v == child) {
                selectedIndex = i;
            }
        }

        // Cleared before the toggle, so tapping the already selected tag again leaves hashTags
        // empty.
        owner.hashTags.clear();
        if (v != null) {
            final boolean isSelected = !v.isSelected();
            v.setSelected(isSelected);
            if (owner.tagItems != null && owner.tagItems.size() > selectedIndex && isSelected) {
                owner.hashTags.add(String.valueOf(owner.tagItems.get(selectedIndex).tag));
            }
        }
    }
}
