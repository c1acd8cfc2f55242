/*
 * Two-line ticker that cycles through a list of hot comments by sliding two stacked 50dp text
 * lines up together every 2.5 seconds. bindComments fills both lines and posts a delayed message.
 * MessageCallback turns that message into animateSwitch, whose listener loads the next comment and
 * then calls showNextComment to advance the index, swap the lines and post again. The active flag
 * gates this loop; bindComments, release and the observable's stop and resume callbacks set or
 * clear it. index names the comment meant for the lower line, so the visible one sits one step
 * back, modulo the list size.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.model.HotComment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.model.ItemId;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCommentCardView extends LinearLayout implements HotCommentObserver {
    /**
     * The message code posted to handler for one scroll; MessageCallback matches on it.
     */
    static final int MSG_ANIMATE_SWITCH = 1000;
    private static final int ANIMATION_INTERVAL = 2500;
    List<HotComment> comments;
    String categoryName;
    ItemId item;
    int index;
    HotCommentObservable observable;
    HotCommentContainer.OnCommentClickListener commentClickListener;
    WeakHandler.IHandler callback = new MessageCallback(this);
    WeakHandler handler = new WeakHandler(callback);
    TextView primaryView;
    TextView secondaryView;
    View.OnClickListener clickListener = new CommentClickListener(this);
    /**
     * Set by bindComments and onResume, cleared by release and onStop. animateSwitch checks it so
     * that a message still pending after a stop does not scroll.
     */
    private boolean active;

    public HotCommentCardView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.material_black_04));
        setOrientation(VERTICAL);
        primaryView = createCommentView(getContext());
        addView(primaryView);
        secondaryView = createCommentView(getContext());
        addView(secondaryView);
    }

    private TextView createCommentView(Context context) {
        // Each line is as tall as the 50dp card, so only one shows at a time. Sliding both lines
        // up 50dp moves the lower one exactly into the visible slot.
        int size = (int) UIUtils.dip2Px(context, 50);
        TextView comment = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);

        layoutParams.leftMargin = (int) UIUtils.dip2Px(context, 8);
        layoutParams.rightMargin = (int) UIUtils.dip2Px(context, 8);
        comment.setLayoutParams(layoutParams);
        comment.setGravity(Gravity.CENTER_VERTICAL);
        comment.setMaxLines(2);
        comment.setEllipsize(TextUtils.TruncateAt.END);
        // Field initialisers run before the constructor body calls initView, so clickListener is
        // already set here.
        comment.setOnClickListener(clickListener);
        return comment;
    }


    public void bindComments(String categoryName, List<HotComment> comments, ItemId item,
            HotCommentObservable observable) {
        // A bind while the ticker is active is ignored; release must be called first to rebind. An
        // empty list or empty category leaves the card inactive.
        if (CollectionUtils.isEmpty(comments) || active) {
            return;
        }
        if (StringUtils.isEmpty(categoryName)) {
            return;
        }
        active = true;
        this.categoryName = categoryName;
        this.item = item;
        // This is a reference comparison. Binding the same list instance again keeps the current
        // index and texts and only restarts the timer.
        if (this.comments != comments) {
            this.comments = comments;
            // A single comment needs no scrolling. It returns before registering with the
            // observable or logging the cell show.
            if (this.comments.size() == 1) {
                index = 0;
                setCommentText(primaryView, this.comments.get(index));
                return;
            } else {
                HotComment comment = this.comments.get(0);
                setCommentText(primaryView, comment);
                comment = this.comments.get(1);
                setCommentText(secondaryView, comment);
                // index 1 means the lower line already holds the comment that will scroll in next.
                index = 1;
                handler.removeMessages(MSG_ANIMATE_SWITCH);
                handler.sendEmptyMessageDelayed(MSG_ANIMATE_SWITCH, ANIMATION_INTERVAL);
            }
        } else {
            if (this.comments.size() == 1) {
                return;
            }
            // 已经有数据了，直接开始播放
            handler.removeMessages(MSG_ANIMATE_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_ANIMATE_SWITCH, ANIMATION_INTERVAL);
        }

        // Reached only with two or more comments. observable is used without a null check, so
        // callers must pass one in that case.
        observable.addObserver(this);
        observable.logCellShow(
                String.valueOf(comments.hashCode()), item, this.categoryName);// 因为 Cell 信息没
        // 有传入，所以 cell 信息使用 hotComments.hashCode() 做标示
        this.observable = observable;
    }

    void animateSwitch() {
        if (!active)
            return;
        // Both lines move the same 50dp over 500ms. The path interpolator starts fast and eases
        // into the end position.
        ObjectAnimator anime =
                ObjectAnimator.ofFloat(primaryView, "translationY", 0, -(int) UIUtils.dip2Px(getContext(),
                        50));
        ObjectAnimator anime1 =
                ObjectAnimator.ofFloat(secondaryView, "translationY", 0,
                        -(int) UIUtils.dip2Px(getContext(), 50));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anime, anime1);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(
                PathInterpolatorCompat.create(0.14f, 1, 0.34f, 1));
        animatorSet.addListener(new HotCommentAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Called when a scroll animation ends. The show event is logged before the increment, so its
     * rank and comment_id come from the index as it stood during the scroll.
     */
    void showNextComment() {
        if (CollectionUtils.isEmpty(comments)) {
            return;
        }
        if (observable != null && observable.enabled) {
            EventLogger.onEvent(getContext(), "hot_comment_show", categoryName,
                    item == null ? 0 : item.mGroupId, 0, buildEventParams(true));
            AppLog.onEvent("hot_comment_show", buildEventParams(false));
        }
        index++;
        // Wraps to the start, e.g. with 3 comments index goes 1, 2, 0, 1 and so on.
        if (index >= comments.size())
            index = 0;
        swapViews();
        handler.removeMessages(MSG_ANIMATE_SWITCH);
        handler.sendEmptyMessageDelayed(MSG_ANIMATE_SWITCH, ANIMATION_INTERVAL);
    }

    /**
     * The line that scrolled out becomes the lower one. Removing and re-adding it puts it last in
     * the layout, below the new visible line. Both translations are then reset to 0 so the next
     * animation starts from the resting position.
     */
    private void swapViews() {
        TextView temp = primaryView;
        primaryView = secondaryView;
        secondaryView = temp;
        removeView(secondaryView);
        addView(secondaryView);
        primaryView.setTranslationY(0);
        secondaryView.setTranslationY(0);
    }

    void setCommentText(TextView view, HotComment comment) {
        String content = comment.mName + ": " + comment.mCommentContents;
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff325087);
        // Colours the name plus the colon that follows it (name length + 1 characters). For a name
        // "Amy" that is "Amy:".
        ss.setSpan(colorSpan, 0, comment.mName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }

    /**
     * Stops any pending switch and unregisters from the observable. It must be called before a
     * different list can be bound.
     */
    public void release() {
        handler.removeMessages(MSG_ANIMATE_SWITCH);
        active = false;
        if (observable != null) {
            observable.removeObserver(this);
        }
    }

    public void setCommentClickListener(HotCommentContainer.OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    /**
     * Builds log params whose rank is 1-based. An index of 0 maps to the list size, so with 3
     * comments index 0 gives rank 3 and the comment at position 2, and index 2 gives rank 2 and
     * position 1. When isEventParams is true, category_name and group_id are left out because
     * EventLogger receives them as separate arguments. An empty list returns an empty object.
     */
    JSONObject buildEventParams(boolean isEventParams) {
        JSONObject params = new JSONObject();
        boolean listEmpty = CollectionUtils.isEmpty(comments);
        try {
            /**埋点时需要+1**/
            if (!listEmpty) {
                int logIndex = index > 0 ? index : comments.size();
                params.put("item_id", item == null ? 0 : item.mItemId);
                params.put("position", "list");
                params.put("rank", logIndex);
                if (logIndex <= comments.size()) {
                    HotComment hotComment = comments.get(logIndex - 1);
                    params.put("comment_id", hotComment == null ? 0 : hotComment.mCommentId);
                }
                if (!isEventParams) {
                    params.put("category_name", this.categoryName);
                    params.put("group_id", item == null ? 0 : item.mGroupId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onResume() {
        // Ignored while already active, so repeated resume notifications do not reset the running
        // timer.
        if (active) return;
        active = true;
        handler.removeMessages(MSG_ANIMATE_SWITCH);
        handler.sendEmptyMessageDelayed(MSG_ANIMATE_SWITCH, ANIMATION_INTERVAL);
        if (Logger.debug()) {
            Logger.d("hotcommentcard", "resume " + hashCode());
        }
    }

    @Override
    public void onStop() {
        // Clears the flag as well as the pending message, so an animation already in progress
        // still finishes but the next scroll is not scheduled.
        active = false;
        handler.removeMessages(MSG_ANIMATE_SWITCH);
        if (Logger.debug()) {
            Logger.d("hotcommentcard", "stop " + hashCode());
        }
    }
}
