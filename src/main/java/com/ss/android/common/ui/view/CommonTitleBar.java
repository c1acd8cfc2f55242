package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.R;

/**
 * The standard title bar: a back button on the left, the title in the middle, a right text
 * button and optional extra buttons on the right, and a divider along the bottom. Clicks on back
 * and on the right text go to the click listeners set here, else to the CommonTitleBarListener.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Told which title bar action was clicked (one of the BUTTON_ACTION_ codes).
     */
    public interface CommonTitleBarListener {
        int BUTTON_ACTION_BACK = 0;
        int BUTTON_ACTION_RIGHT_BTN = 1;
        int BUTTON_ACTION_TITLE = 2;

        void onActionClick(CommonTitleBar titleBar, int code);
    }

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightText;
    private final LinearLayout rightContainer;
    private final View divider;
    private CommonTitleBarListener listener;
    private View.OnClickListener backClickListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        // the texts take the theme's text colour: dark on the light screens, light on the video
        // screens' black
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int textColor = theme.getColor(0, Color.BLACK);
        theme.recycle();

        backView = new TextView(context);
        backView.setId(R.id.back);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        backView.setText(R.string.back);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backView.setTextColor(textColor);
        backView.setOnClickListener(this);
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backLp);

        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, rightLp);

        rightText = new TextView(context);
        rightText.setId(R.id.right_text);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(textColor);
        rightText.setOnClickListener(this);
        rightContainer.addView(rightText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setId(R.id.title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(textColor);
        titleView.setOnClickListener(this);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        divider = new View(context);
        divider.setId(R.id.divider);
        divider.setBackgroundColor(0x1f000000);
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        dividerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerLp);

        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(44));
        }
        // the layout may give the title and the right text (app:ctb_title, app:ctb_right_text)
        if (attrs != null) {
            TypedArray texts = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
            titleView.setText(texts.getText(R.styleable.CommonTitleBar_ctb_title));
            rightText.setText(texts.getText(R.styleable.CommonTitleBar_ctb_right_text));
            texts.recycle();
        }
    }

    /**
     * A bar the layout sizes by its content (wrap_content) is as tall as its minimum height: its
     * views take the bar's height and the divider lies along its bottom, so they cannot stretch it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setListener(CommonTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * A listener for the back button that takes precedence over the CommonTitleBarListener.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    public void setBackButtonVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /**
     * Uses the drawable resource as background of the right text button.
     */
    public void setRightTextDrawableRes(int drawableRes) {
        rightText.setBackgroundResource(drawableRes);
    }

    /**
     * Enables or disables the right text button and the added buttons.
     */
    public void setRightViewEnable(boolean enabled) {
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            rightContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Compound drawables (resource ids, 0 for none) of the back button.
     */
    public void setLeftDrawables(int left, int top, int right, int bottom) {
        backView.setText("");
        backView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds a text button left of the right text; iconRes (0 for none) is drawn before the text.
     * The bar keeps one button per id: a second call with the same id updates and returns the
     * button already there.
     */
    public TextView addTextButton(int id, int iconRes, CharSequence text, View.OnClickListener clickListener) {
        View existing = id != View.NO_ID ? rightContainer.findViewById(id) : null;
        if (existing instanceof TextView && existing != rightText) {
            ((TextView) existing).setText(text);
            existing.setOnClickListener(clickListener);
            return (TextView) existing;
        }
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setPadding(dp(8), dp(4), dp(8), dp(4));
        if (iconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        button.setOnClickListener(clickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = dp(4);
        rightContainer.addView(button, rightContainer.indexOfChild(rightText), lp);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else if (listener != null) {
                listener.onActionClick(this, CommonTitleBarListener.BUTTON_ACTION_BACK);
            }
        } else if (v == rightText) {
            if (listener != null) {
                listener.onActionClick(this, CommonTitleBarListener.BUTTON_ACTION_RIGHT_BTN);
            }
        } else if (v == titleView && listener != null) {
            listener.onActionClick(this, CommonTitleBarListener.BUTTON_ACTION_TITLE);
        }
    }
}
