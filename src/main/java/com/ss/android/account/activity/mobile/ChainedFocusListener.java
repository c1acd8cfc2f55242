/*
 * Lets a field keep its earlier focus listener when a new one is added. Every focus change goes
 * first to the new listener, then to the previous one, and either is skipped when null.
 */
package com.ss.android.account.activity.mobile;

import android.view.View;

/**
 * Runs a new focus listener and then the one the field had before.
 */
class ChainedFocusListener implements View.OnFocusChangeListener {
    final View.OnFocusChangeListener listener;
    final View.OnFocusChangeListener previous;

    ChainedFocusListener(View.OnFocusChangeListener listener, View.OnFocusChangeListener previous) {
        this.listener = listener;
        this.previous = previous;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The new listener sees the change before the old one does.
        if (listener != null) {
            listener.onFocusChange(v, hasFocus);
        }
        if (previous != null) {
            previous.onFocusChange(v, hasFocus);
        }
    }
}
