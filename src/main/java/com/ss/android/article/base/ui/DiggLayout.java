package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.ripple.compat.ThemeUtils;

/**
 * The "like" (digg) button: an icon and a count. Selected means the user liked it; the icon and
 * text colour follow the selection, day or night. playAnimation() selects it (the liked look) and
 * plays the "+1" animation of the attached DiggAnimationView over the icon.
 */
public class DiggLayout extends LinearLayout {

    private final ImageView icon;
    private final TextView text;
    private int selectedDrawable;
    private int normalDrawable;
    private int selectedColor;
    private int normalColor;
    private boolean nightMode;
    private DiggAnimationView animationView;

    public DiggLayout(Context context) {
        this(context, null);
    }

    public DiggLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setSingleLine();
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    /** Text size in px. */
    public void setTextSize(float px) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Space between icon and text, in px. */
    public void setDrawablePadding(float px) {
        ((LayoutParams) text.getLayoutParams()).leftMargin = (int) px;
        text.requestLayout();
    }

    /** Icons (drawable resources) for the liked and the normal state. */
    public void setDrawables(int selectedRes, int normalRes, boolean nightMode) {
        this.selectedDrawable = selectedRes;
        this.normalDrawable = normalRes;
        this.nightMode = nightMode;
        applyState();
    }

    /** Text colours (colour resources) for the liked and the normal state. */
    public void setTextColors(int selectedColorRes, int normalColorRes) {
        this.selectedColor = selectedColorRes;
        this.normalColor = normalColorRes;
        applyState();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        applyState();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyState();
    }

    public void setDiggAnimationView(DiggAnimationView view) {
        this.animationView = view;
    }

    /** Shows the liked state and plays the like animation over the icon (when an animation view is attached). */
    public void playAnimation() {
        setSelected(true);
        DiggAnimationView view = animationView;
        if (view == null || view.getParent() == null) {
            return;
        }
        int[] iconPos = new int[2];
        int[] parentPos = new int[2];
        icon.getLocationInWindow(iconPos);
        ((View) view.getParent()).getLocationInWindow(parentPos);
        view.setX(iconPos[0] - parentPos[0] + (icon.getWidth() - view.getWidth()) / 2f);
        view.setY(iconPos[1] - parentPos[1] + (icon.getHeight() - view.getHeight()) / 2f);
        view.updateIcon(nightMode);
        view.clearAnimation();
        view.startAnimation(view.expandAnimation);
    }

    /** Stops a running like animation and hides it. */
    public void resetDiggState() {
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.setVisibility(View.INVISIBLE);
        }
        applyState();
    }

    private void applyState() {
        boolean selected = isSelected();
        int drawable = selected ? selectedDrawable : normalDrawable;
        if (drawable != 0) {
            icon.setImageResource(ThemeUtils.getResId(drawable, nightMode));
        }
        int color = selected ? selectedColor : normalColor;
        if (color != 0) {
            text.setTextColor(getResources().getColor(ThemeUtils.getResId(color, nightMode)));
        }
    }
}
