package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of self-contained feed cell parts that inflate their own layout into themselves.
 */
public class ComponentView extends FrameLayout {

    public ComponentView(Context context) {
        super(context);
    }

    public ComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
