package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that can lay out one extra screen of items beyond the visible area (the
 * "extend" mode), so that the next items are ready before they scroll in.
 */
public class ExtendLinearLayoutManager extends LinearLayoutManager {

    private boolean extendEnabled;

    public ExtendLinearLayoutManager(Context context) {
        super(context);
    }

    public ExtendLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setExtendEnabled(boolean enabled) {
        this.extendEnabled = enabled;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (!extendEnabled) {
            return super.getExtraLayoutSpace(state);
        }
        return getOrientation() == HORIZONTAL ? getWidth() : getHeight();
    }
}
