package com.ss.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the soft keyboard of an activity from the visible frame of its window: the part of the
 * screen below the visible frame is the keyboard. Listeners hear each height change.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Told the new keyboard height in pixels; 0 when it closes.
     */
    public interface OnKeyboardHeightChangedListener {
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    private final View rootView;
    private final List<OnKeyboardHeightChangedListener> listeners = new ArrayList<>();
    private final Rect frame = new Rect();
    private int keyboardHeight;

    public KeyboardHelper(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = rootView.getRootView().getHeight();
        int height = Math.max(0, screenHeight - frame.bottom);
        // Less than 15% of the screen is a navigation bar, not a keyboard.
        if (height < screenHeight * 0.15f) {
            height = 0;
        }
        if (height != keyboardHeight) {
            keyboardHeight = height;
            for (OnKeyboardHeightChangedListener l : new ArrayList<>(listeners)) {
                l.onKeyboardHeightChanged(height);
            }
        }
    }

    public boolean isKeyboardShown() {
        return keyboardHeight > 0;
    }

    public void addKeyboardListener(OnKeyboardHeightChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeKeyboardListener(OnKeyboardHeightChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes focus away from the edit text and hides the keyboard it opened.
     */
    public static void disableFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Makes the edit text focusable again without opening the keyboard.
     */
    public static void enableFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Focuses the edit text and opens the keyboard for it.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        enableFocus(editText);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
