/*
 * Provides the shared frame for the account input dialogs: a title, a positive button, a negative
 * button, and a container into which the subclass's content layout is inflated. A button becomes
 * visible and gets its click handler only when its setter is called.
 */
package com.ss.android.account.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.account.R;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.ViewUtils;

/**
 * 这里放所有的文本输入框弹窗
 */
public abstract class BaseInputDialog extends BaseDialog {

    private TextView titleView;
    private Button positiveButton, negativeButton;

    public BaseInputDialog(Context context) {
        super(context, R.style.SSTheme_Dialog_Alert);
        setContentView(R.layout.account_input_dialog);
        // The window width is the screen width minus 24 dp: for example, 1080 px at density 3
        // gives 1080 - 72 = 1008 px.
        final int horizontalMargin = ViewUtils.dpToPx(24.0f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - horizontalMargin;
        onWindowAttributesChanged(params);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        FrameLayout container = (FrameLayout) findViewById(R.id.content_container);
        // Runs from the constructor, so getContentLayoutId is called before subclass field
        // initializers and must not depend on subclass fields.
        getLayoutInflater().inflate(getContentLayoutId(), container);
    }

    protected abstract int getContentLayoutId();

    @Override
    public void setTitle(CharSequence string) {
        titleView.setText(string);
    }

    /**
     * Each call replaces the click handler with a new PositiveClickListener that wraps l.
     */
    public void setPositiveButton(CharSequence string, final DialogInterface.OnClickListener l) {
        if (positiveButton.getVisibility() != View.VISIBLE) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        positiveButton.setText(string);
        positiveButton.setOnClickListener(new PositiveClickListener(this, l));
    }

    /**
     * Works the same way for the negative button.
     */
    public void setNegativeButton(CharSequence string, final DialogInterface.OnClickListener l) {
        if (negativeButton.getVisibility() != View.VISIBLE) {
            negativeButton.setVisibility(View.VISIBLE);
        }
        negativeButton.setText(string);
        negativeButton.setOnClickListener(new NegativeClickListener(this, l));
    }
}
