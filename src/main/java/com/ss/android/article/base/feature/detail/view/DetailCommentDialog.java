package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ss.android.action.comment.dialog.CommentDialog;
import com.ss.android.article.base.AppResources;

/**
 * The comment input of a detail page: a CommentDialog that also records which item (type and
 * group) and which entry point (source 1: the write button, 2: elsewhere) a comment comes from,
 * and can be hidden while another panel covers the page.
 */
public class DetailCommentDialog extends CommentDialog {

    public int itemType;
    public long groupId;
    private int commentSource;

    public DetailCommentDialog(Activity activity, boolean showImageButton) {
        super(activity, showImageButton);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.detail_comment_dialog;
    }

    /** The layout's send button posts the typed comment (CommentDialog.onSendClick). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.ss.android.article.base.R.id.comment_send_btn).setOnClickListener(v -> onSendClick());
    }

    public void setCommentSource(int source) {
        this.commentSource = source;
    }

    /** Hides or shows the dialog's content without dismissing it, so a typed draft stays. */
    public void setViewVisible(boolean visible) {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
