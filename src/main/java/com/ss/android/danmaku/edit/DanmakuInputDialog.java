/*
 * Shows danmaku text entry in a bottom-anchored dialog built around a copy of a DanmuEditBlock.
 * showInputDialog keeps one tracked dialog in a static weak reference, dismissing the previous one
 * before showing another, and dismissCurrent closes it from outside. onCreate configures the
 * window and attaches InputDialogShowListener and InputDialogDismissListener, while
 * onContentChanged sizes the window once the content view is set.
 */
package com.ss.android.danmaku.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ss.android.article.base.danmaku.input.DanmakuInputConfig;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.danmaku.R;

import java.lang.ref.WeakReference;

public class DanmakuInputDialog extends BaseDialog {
    /**
     * Weak, so this static field does not by itself keep a dialog, or the activity it holds,
     * alive.
     */
    private static WeakReference<DanmakuInputDialog> current;
    final DanmuEditBlock inputLayout;
    final WeakReference<InputTextListener> listener;
    Activity activity;

    public static void showInputDialog(Activity activity, InputTextListener listener, DanmuEditBlock layout) {
        DanmakuInputDialog current = ActivityUtils.get(DanmakuInputDialog.current);
        if (current != null) {
            current.dismiss();
        }
        // Cleared before the activity check, so a null activity leaves no dialog tracked.
        DanmakuInputDialog.current = null;
        if (activity != null) {
            DanmakuInputDialog inputDialog = new DanmakuInputDialog(activity, listener, layout);
            inputDialog.show();
            DanmakuInputDialog.current = new WeakReference<>(inputDialog);
        }
    }

    public static void dismissCurrent() {
        DanmakuInputDialog current = ActivityUtils.get(DanmakuInputDialog.current);
        if (current != null) {
            current.dismiss();
            DanmakuInputDialog.current = null;
        }
    }

    public DanmakuInputDialog(Activity activity, InputTextListener listener, DanmuEditBlock layout) {
        super(activity);
        this.activity = activity;
        // The dialog edits a copy of the block, seeded with the text currently in the original's
        // editDanmu.
        inputLayout = DanmuEditBlock.copyOf(layout);
        inputLayout.setInputText(layout.editDanmu.getText());
        // Held weakly; code reading listener must allow for it having been cleared.
        this.listener = new WeakReference<>(listener);
        // Switch the copied block to its dialog configuration
        DanmakuInputConfig config = inputLayout.getConfig();
        config.alwaysFocusable = true;
        config.ignoreOutsideTouch = true;
        inputLayout.setConfig(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            // Without a window nothing can be configured, so the dialog closes straight away.
            dismiss();
        } else {
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            window.setDimAmount(0);
            window.setWindowAnimations(R.style.danmaku_input_dialog_animation);
            setContentView(inputLayout);
            setCanceledOnTouchOutside(true);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new InputDialogShowListener(this));
            setOnDismissListener(new InputDialogDismissListener(this));
            // Puts the host activity's window into fullscreen while the dialog is set up.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, giving full width; the height comes from the
            // danmu_edit_blick_height dimension and the window is pinned to the bottom.
            window.setLayout(-1, getContext().getResources().getDimensionPixelSize(R.dimen.danmu_edit_blick_height));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Receives changed input text; the dialog holds it only through the weak listener field.
     */
    public interface InputTextListener {
        void onInputTextChanged(CharSequence text);
    }
}
