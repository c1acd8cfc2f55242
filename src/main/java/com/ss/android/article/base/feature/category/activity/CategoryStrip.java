package com.ss.android.article.base.feature.category.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category tab row of the video tab (the layout's view class).
 */
public class CategoryStrip extends CategoryTabStrip {

    public CategoryStrip(Context context) {
        super(context);
    }

    public CategoryStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
