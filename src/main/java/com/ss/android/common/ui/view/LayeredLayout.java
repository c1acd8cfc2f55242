package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A root frame with layers: child 0 is the page, child 1 the layer that in-page dialogs attach to.
 */
public class LayeredLayout extends FrameLayout {

    public LayeredLayout(Context context) {
        super(context);
    }

    public LayeredLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
