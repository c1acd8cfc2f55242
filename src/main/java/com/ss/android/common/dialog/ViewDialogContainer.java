package com.ss.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A frame that holds an in-page dialog. Subclasses give the layout params for the page's root
 * (for example pinned to its bottom); attachTo adds the frame to that root and shows the dialog.
 */
public abstract class ViewDialogContainer extends FrameLayout implements DialogContainer {

    private BaseDialog dialog;

    protected ViewDialogContainer(Context context, ViewGroup contentView) {
        super(context);
        setLayoutParams(createLayoutParams());
        if (contentView != null) {
            setContent(contentView);
        }
    }

    /**
     * The layout params for the root the container is attached to.
     */
    public abstract ViewGroup.LayoutParams createLayoutParams();

    @Override
    public void bindDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setContent(View content) {
        if (content == null || content.getParent() == this) {
            return;
        }
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the container to root (moving it from an earlier root) and shows the dialog in it.
     */
    public void attachTo(ViewGroup root) {
        if (root == null) {
            return;
        }
        if (getParent() != root) {
            detach();
            root.addView(this, getLayoutParams());
        }
        if (dialog != null) {
            dialog.performShow();
        }
    }

    @Override
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
