package com.ss.android.common.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view that holds an in-page dialog's content inside the page.
 */
public interface DialogContainer {

    /**
     * The layout params the container is attached with; their size may be changed before.
     */
    ViewGroup.LayoutParams getLayoutParams();

    /**
     * Connects the container to its dialog, which it shows its content for.
     */
    void bindDialog(BaseDialog dialog);

    /**
     * Puts the dialog's content view into the container.
     */
    void setContent(View content);

    void setVisibility(int visibility);

    /**
     * Takes the container out of the page.
     */
    void detach();
}
