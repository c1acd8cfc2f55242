/*
 * Image view that flips between a checked image and a transparent one on each click, and reports
 * the current state through isChecked.
 */
package com.ss.android.kids.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ss.android.article.base.AppResources;

/**
 * 点击切换选中状态的图片
 */
public class CheckImageView extends AppCompatImageView {

    private int uncheckedRes = AppResources.ColorRes.transparent;
    private int checkedRes = AppResources.DrawableRes.kid_ok;
    /**
     * Starts unchecked, and this class sets no image until the first toggle.
     */
    private boolean checked = false;

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    public void toggle() {
        checked = !checked;
        setImageResource(checked ? checkedRes : uncheckedRes);
    }

    public boolean isChecked() {
        return checked;
    }
}
