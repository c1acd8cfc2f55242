/*
 * Handles taps on sub-comment reply text by sending event 11 with the view and holder, but only
 * when the holder has a listener and status is 1.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.feature.update.activity.span.ClickSpanMovementMethod;

final class ContentClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    ContentClickListener(final CommentViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View view) {
        final TextView textView = (TextView)view;
        // A tap already consumed by a clickable span in the text is not reported again as a reply
        // tap.
        if (textView.getMovementMethod() instanceof ClickSpanMovementMethod) {
            final ClickSpanMovementMethod clickSpanMovementMethod = (ClickSpanMovementMethod)textView.getMovementMethod();
            if (clickSpanMovementMethod != null && clickSpanMovementMethod.isClickHandled()) {
                return;
            }
        }
        if (this.holder.actionListener != null && this.holder.status == 1) {
            this.holder.actionListener.handleEvent(11, view, this.holder);
        }
    }
}
