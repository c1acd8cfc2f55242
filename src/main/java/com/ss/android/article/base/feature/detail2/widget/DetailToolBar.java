/*
 * Bottom tool bar of the detail page with write-comment, comment-count, like and share controls.
 * initViews inflates the layout, sends taps on the write-comment view, comment indicator and share
 * button to one ToolBarClickListener and like changes to a ToolBarLikeListener, both built with
 * this bar, and loads a jump animation whose child animations alternate between two path
 * interpolators. The setters update the comment count, the write-comment enabled state and the
 * liked state, while the owner registers a ToolBarActionListener through
 * setOnChildViewClickCallback.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.hotcomment.CommentIndicatorView;
import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.LikeListener;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.CountUtils;
import com.ss.android.ripple.compat.RippleCompat;

/**
 * Tool bar for detail page
 */
public class DetailToolBar extends LinearLayout {
    TextView writeCommentView;
    CommentIndicatorView commentIndicator;
    View likeLayout;
    LikeButton likeButton;
    TextView likeCount;
    ImageView shareButton;

    Animation jumpAnimation;

    ToolBarActionListener actionListener;
    /**
     * Both listeners are built in field initializers, so they already exist when initViews
     * attaches them.
     */
    private ThrottledClickListener accountListener = new ToolBarClickListener(this);
    private LikeListener likeListener = new ToolBarLikeListener(this);

    public DetailToolBar(Context context) {
        this(context, null);
    }

    public DetailToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.LayoutRes.material_new_tool_bar, this);
        setBackgroundResource(AppResources.ColorRes.white);
        ViewCompat.setElevation(this, UIUtils.dip2Px(getContext(), 16));
        // Before Lollipop, setElevation draws no shadow, so a drawable background replaces the
        // plain white one set above.
        if (!ActivityUtils2.isLollipopOrAbove()) {
            UIUtils.setViewBackground(this, AppResources.DrawableRes.material_comment_toolbar_bg);
        }

        writeCommentView =
                (TextView) findViewById(AppResources.IdRes.detail_toolbar_write_comment_layout);

        commentIndicator = (CommentIndicatorView) findViewById(AppResources.IdRes
                .detail_toolbar_comment);
        commentIndicator.setIndicatorType(1);
        commentIndicator.setPadding(0, 0, 0, 0);

        likeLayout = findViewById(AppResources.IdRes.detail_toolbar_like_layout);
        likeButton = (LikeButton) findViewById(AppResources.IdRes.detail_toolbar_like_btn);
        likeCount = (TextView) findViewById(AppResources.IdRes.detail_toolbar_like_count);

        shareButton = (ImageView) findViewById(AppResources.IdRes.detail_toolbar_share);
        writeCommentView.setOnClickListener(accountListener);

        // The hint text is read from the AppData singleton once, at construction.
        writeCommentView.setText(AppData.getInstance().getWriteCommentHint());
        Drawable writeCommentDrawable = DrawableUtils.getDrawable(getContext(), AppResources.DrawableRes.material_ic_create_black);
        writeCommentView.setCompoundDrawablesWithIntrinsicBounds(writeCommentDrawable, null, null, null);
        commentIndicator.setOnClickListener(accountListener);

        likeButton.setOnLikeListener(likeListener);
        shareButton.setOnClickListener(accountListener);

        RippleCompat.setBorderlessBackground(commentIndicator);
        RippleCompat.setBorderlessBackground(likeButton);
        RippleCompat.setBorderlessBackground(shareButton);

        jumpAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.AnimRes.detail_comment_jump);
        // Interpolators are set only when the loaded animation is a set; its first child gets
        // offInterpolator, the second onInterpolator, the third offInterpolator again, and so on.
        if (jumpAnimation instanceof AnimationSet) {
            Interpolator offInterpolator = PathInterpolatorCompat.create(0.32f, 0.94f, .6f,
                    1.0f);
            Interpolator onInterpolator = PathInterpolatorCompat.create(0.4f, .0f, .68f, 0.06f);
            boolean isOn = true;
            for (Animation animation : ((AnimationSet) jumpAnimation).getAnimations()) {
                animation.setInterpolator(isOn ? offInterpolator : onInterpolator);
                isOn = !isOn;
            }
        }
    }

    public void setOnChildViewClickCallback(ToolBarActionListener listener) {
        actionListener = listener;
    }

    public void setCommentCount(int count) {
        // Any Throwable from formatting or setting the text is swallowed, leaving the previously
        // shown count in place.
        try {
            commentIndicator.setIndicatorText(CountUtils.formatCount(count));
        } catch (Throwable ignore) {
        }
    }

    public void setWriteCommentEnabled(boolean enabled) {
        writeCommentView.setEnabled(enabled);
    }

    public void setLikeIconSelected(boolean selected) {
        likeButton.setLiked(selected);
    }

    /**
     * Callbacks for the bar's owner, stored in actionListener by setOnChildViewClickCallback.
     */
    public interface ToolBarActionListener {
        void onWriteCommentClicked();

        void onCommentClicked();

        void onLikeCountClicked();

        void onShareClicked();
    }
}
