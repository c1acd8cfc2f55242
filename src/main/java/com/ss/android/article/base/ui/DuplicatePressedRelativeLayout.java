package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a feed cell: its pressed state is also passed to the added child views (texts that
 * do not duplicate their parent's state themselves), so the whole cell shows pressed together.
 */
public class DuplicatePressedRelativeLayout extends RelativeLayout {

    private final List<View> duplicateViews = new ArrayList<View>();

    public DuplicatePressedRelativeLayout(Context context) {
        super(context);
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDuplicateView(View view) {
        if (view != null && !duplicateViews.contains(view)) {
            duplicateViews.add(view);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        for (View view : duplicateViews) {
            view.setPressed(pressed);
        }
    }
}
