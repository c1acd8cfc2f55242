/*
 * Places a HotCommentCardView under a small triangle arrow inside a 66dp-tall vertical column, so
 * the card reads as a bubble pointing at something above it. bind, unbind and
 * setCommentClickListener pass straight through to the card. setIndicatorPosition slides the arrow
 * sideways and pulls the whole container 12dp up. It also declares the listener interface through
 * which the card reports clicked comment ids.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.model.HotComment;
import com.ss.android.model.ItemId;

import java.util.List;

public class HotCommentContainer extends LinearLayout {

    private ImageView arrowView;
    private HotCommentCardView commentView;

    public HotCommentContainer(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        int size = (int) UIUtils.dip2Px(context, 66);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, size);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(lp);
        arrowView = new ImageView(context);
        arrowView.setBackgroundResource(R.drawable.material_ic_triangle_black_04);
        LayoutParams llp =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
        arrowView.setLayoutParams(llp);
        addView(arrowView);
        commentView = new HotCommentCardView(context);
        LayoutParams llp2 =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UIUtils.dip2Px(context, 50));
        llp2.leftMargin = (int) UIUtils.dip2Px(context, 8);
        llp2.rightMargin = (int) UIUtils.dip2Px(context, 8);
        commentView.setLayoutParams(llp2);
        addView(commentView);
    }

    public void bind(String categoryName, List<HotComment> comments, ItemId item,
            HotCommentObservable observable) {
        // The card ignores a bind while it is already running, so call unbind first to show a
        // different list.
        commentView.bindComments(categoryName, comments, item, observable);
    }

    public void unbind() {
        commentView.release();
    }

    public void setCommentClickListener(OnCommentClickListener listener) {
        if (commentView != null) {
            commentView.setCommentClickListener(listener);
        }
    }

    public void setIndicatorPosition(int offset) {
        // offset is the x the arrow should point at, such as the value from getIconOffsetFor.
        // Subtracting half the arrow width centres the arrow there: offset 100 with a 20px arrow
        // gives a 90px left margin. The arrow's width is 0 until it has been laid out.
        UIUtils.updateLayoutMargin(arrowView, offset - arrowView.getWidth() / 2, 0, 0, 0);
        UIUtils.updateLayoutMargin(this, 0, -(int) UIUtils.dip2Px(getContext(), 12), 0, 0);
    }

    /**
     * Receives the id of the comment on screen when either card line is clicked.
     */
    public static interface OnCommentClickListener {
        public void onCommentClick(long commentId);
    }

}
