package com.ss.android.article.base.ui.attach;

import android.view.View;

/**
 * A view that tells one listener when it is attached to and detached from its window.
 */
public interface AttachAware {
    void setAttachListener(View.OnAttachStateChangeListener listener);
}
