package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The horizontal tray holding the main tab indicators; views added to the main frame are placed
 * below it in drawing order so the tray stays on top.
 */
public class TabTray extends LinearLayout {

    public TabTray(Context context) {
        this(context, null);
    }

    public TabTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
