/*
 * Displays one comment row in a RecyclerView list: bindData fills author, description, like count,
 * reply count and body from a CommentData, then appends sub-comment rows and an optional link to
 * the full reply list. Taps are mostly turned into numeric event codes sent through actionListener
 * along with the tapped view and this holder, while the like button is handled in place by
 * updating the comment model and starting a request. Child views of the sub-comment area come from
 * and return to a per-holder CardViewPool keyed 0 for name rows, 1 for reply text and 2 for the
 * link, and onRecycled must empty that area before the holder is bound again. Events go out only
 * once status is 1, which bindData sets. Long presses open a copy/delete dialog handled by
 * OperationDialogListener.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.action.ActionManager;
import com.ss.android.action.item.ItemActionSource;
import com.ss.android.action.item.ActionState;
import com.ss.android.action.comment.CommentActionThread;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.detail.model.CommentData;
import com.ss.android.article.base.feature.feed.viewholder.CardViewPool;
import com.ss.android.article.base.feature.feedlist.RecyclableHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisAppendSuffixTextView;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.browser.DateFormatter;
import android.graphics.drawable.LayerDrawable;
import com.ss.android.ripple.RippleDrawableLoader;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ItemActionSource, RecyclableHolder, EllipsisAppendSuffixTextView.DispatchDrawListener {
    /**
     * Shared by every sub-comment text view of this holder; it reports taps as event 11 unless a
     * clickable span inside the text took the tap.
     */
    private View.OnClickListener subCommentClickListener = new ContentClickListener(this);
    public View rootView;
    public Context context;
    /**
     * Source of the font size setting read in bindData and of the long-press dialog builder.
     */
    public AppData appSettings;
    private DateFormatter timeFormatter;
    /**
     * Per-holder pool of sub-comment child views under keys 0, 1 and 2; it outlives each bind, so
     * views removed in onRecycled are reused on the next bind.
     */
    private CardViewPool<View> viewRecycler;
    private DiggAnimationView animationHost;
    private AccountManager accountManager;
    private Article article;
    /**
     * Comment currently bound; the like handler changes its flag and count in place.
     */
    CommentData data;
    /**
     * Receives every event; the adapter sets it right after construction, and while it is null
     * onClick sends nothing.
     */
    NotificationListener actionListener;
    private ActionState actionInfo;
    private AsyncImageView avatarView;
    public TextView userNameView;
    public TextView descriptionView;
    DiggLayout diggLayout;
    public TextView commentCountView;
    public EllipsisAppendSuffixTextView contentView;
    private TextView viewAllButton;
    /**
     * Reset to false in bindData; the view-all handler opens the body in place only when it is
     * true and otherwise sends event 8.
     */
    private boolean expanded;
    /**
     * True only when the signed-in user wrote the bound comment; it controls both the delete
     * button and the delete item in the long-press dialog.
     */
    private boolean canDelete;
    private TextView deleteView;
    /**
     * Compound drawables captured once from the layout, in left, top, right, bottom order, so
     * setCommentCount can put them back after clearing them.
     */
    private Drawable[] commentCountDrawables;
    private View dividerView;
    private View tagView;
    private LinearLayout subCommentsLayout;
    /**
     * 0 until the first bindData sets it to 1; every click path acts only when it is 1, and
     * onRecycled checks it before clearing the sub-comment area.
     */
    int status;
    
    /**
     * initViews runs last because it needs context and animationHost, which it passes on to
     * diggLayout.
     */
    CommentViewHolder(final Context context, final DiggAnimationView animationHost, final View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.context = context;
        this.viewRecycler = new CardViewPool<View>(6);
        this.animationHost = animationHost;
        this.appSettings = AppData.getInstance();
        this.timeFormatter = DateFormatter.getInstance(context);
        this.accountManager = AccountManager.getInstance();
        this.initViews();
    }
    
    /**
     * Looks up all child views once and routes their clicks to onClick and long presses of the row
     * and body to onLongClick. The holder is stored as the root view's tag so code holding only
     * the view can reach it.
     */
    private void initViews() {
        this.rootView.setTag((Object)this);
        this.avatarView = (AsyncImageView)this.rootView.findViewById(AppResources.IdRes.ss_avatar);
        this.userNameView = (TextView)this.rootView.findViewById(AppResources.IdRes.ss_user);
        this.dividerView = this.rootView.findViewById(AppResources.IdRes.author_divider);
        this.tagView = this.rootView.findViewById(AppResources.IdRes.author_tag);
        this.descriptionView = (TextView)this.rootView.findViewById(AppResources.IdRes.description);
        this.diggLayout = (DiggLayout)this.rootView.findViewById(AppResources.IdRes.digg_layout);
        this.commentCountView = (TextView)this.rootView.findViewById(AppResources.IdRes.comment_count);
        this.commentCountDrawables = this.commentCountView.getCompoundDrawables();
        this.contentView = (EllipsisAppendSuffixTextView)this.rootView.findViewById(AppResources.IdRes.content);
        this.contentView.setDispatchDrawListener((EllipsisAppendSuffixTextView.DispatchDrawListener)this);
        this.viewAllButton = (TextView)this.rootView.findViewById(AppResources.IdRes.btn_view_all);
        this.deleteView = (TextView)this.rootView.findViewById(AppResources.IdRes.delete);
        this.subCommentsLayout = (LinearLayout)this.rootView.findViewById(AppResources.IdRes.sub_comments);
        this.avatarView.setOnClickListener((View.OnClickListener)this);
        this.diggLayout.setOnClickListener((View.OnClickListener)this);
        this.commentCountView.setOnClickListener((View.OnClickListener)this);
        this.contentView.setOnClickListener((View.OnClickListener)this);
        this.rootView.setOnClickListener((View.OnClickListener)this);
        this.userNameView.setOnClickListener((View.OnClickListener)this);
        this.viewAllButton.setOnClickListener((View.OnClickListener)this);
        this.deleteView.setOnClickListener((View.OnClickListener)this);
        this.rootView.setOnLongClickListener((View.OnLongClickListener)this);
        this.contentView.setOnLongClickListener((View.OnLongClickListener)this);
        this.diggLayout.setDiggAnimationView(this.animationHost);
        // Text size and icon gap are given in dp and converted to pixels for the device.
        this.diggLayout.setTextSize(UIUtils.dip2Px(this.context, 13.0f));
        this.diggLayout.setDrawablePadding(UIUtils.dip2Px(this.context, 8.0f));
        this.diggLayout.setTextColors(AppResources.ColorRes.material_red, AppResources.ColorRes.material_black_38);
        this.diggLayout.setDrawables(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_thumb_up_red), ThemeUtils.getResId(AppResources.DrawableRes.material_ic_thumb_up_black_26), false);
        RippleCompat.setBackground(this.rootView, false);
        // The suffix is built once here and stays on contentView across binds.
        this.setupAppendSuffix();
    }
    
    /**
     * Null data, or data without a comment, leaves every view and status as they were. Otherwise
     * the per-bind flags are reset first, so nothing from the previous comment carries over except
     * sub-comment views, which are appended and rely on onRecycled having removed the old ones.
     */
    void bindData(final Article article, final CommentData data) {
        if (data != null && data.comment != null) {
            this.status = 1;
            this.article = article;
            this.data = data;
            this.expanded = false;
            this.canDelete = false;
            final CommentItem comment = data.comment;
            this.userNameView.setText((CharSequence)comment.mUserName);
            this.userNameView.setTextColor(ContextCompat.getColor(this.context, AppResources.ColorRes.material_black_54));
            // Divider and tag show only when the commenter id equals the article's pgc user id; 0
            // is View.VISIBLE and 8 is View.GONE.
            final boolean pgcAuthor = this.isPgcAuthor(comment);
            UIUtils.setViewVisibility(this.dividerView, pgcAuthor ? 0 : 8);
            UIUtils.setViewVisibility(this.tagView, pgcAuthor ? 0 : 8);
            String description;
            // An explicit description wins; otherwise the publish time, scaled by 1000, is
            // formatted, and if both come out empty the description view is hidden.
            if (StringUtils.isEmpty(description = comment.mDescription)) {
                description = this.timeFormatter.format(comment.mPushlishTime * 1000L);
            }
            if (!StringUtils.isEmpty(description)) {
                this.descriptionView.setVisibility(0);
                this.descriptionView.setText((CharSequence)description);
            }
            else {
                this.descriptionView.setVisibility(8);
            }
            this.diggLayout.setText(ViewUtils.formatCount(comment.mDiggCount));
            this.diggLayout.setSelected(comment.mUserDigg);
            this.contentView.setText(comment.mContent);
            this.setCommentCount(comment.mCommentCount);
            this.viewAllButton.setVisibility(8);
            this.contentView.setDispatchDrawListener((EllipsisAppendSuffixTextView.DispatchDrawListener)this);
            // Body is capped at 8 lines, and the dispatch-draw listener is attached again because
            // the expand path in onClick detaches it.
            this.contentView.setMaxLines(8);
            this.contentView.requestLayout();
            // Delete is offered only to a logged-in user whose id matches the comment author's.
            if (this.accountManager.isLogin() && this.accountManager.getUserId() == comment.mUserId) {
                this.canDelete = true;
                this.deleteView.setVisibility(View.VISIBLE);
            }
            else {
                this.deleteView.setVisibility(View.GONE);
            }
            // The font size setting indexes ApiUrls.textSizes; anything outside 0 to 3 falls back
            // to 0, so a stored 5 uses textSizes[0].
            int fontSizeIndex = this.appSettings.getFontSize();
            if (fontSizeIndex < 0 || fontSizeIndex > 3) {
                fontSizeIndex = 0;
            }
            this.contentView.setTextSize(ApiUrls.textSizes[fontSizeIndex]);
            // n counts the rows to show: each reply, plus one for the link when the comment count
            // exceeds the replies given. For 2 replies and a count of 5, n is 3 and the link is
            // added; for a count of 2, n stays 2 and no link appears.
            if (comment.mReplyList != null && comment.mReplyList.size() > 0) {
                final List<CommentItem> mReplyList = comment.mReplyList;
                int n = mReplyList.size();
                if (comment.mCommentCount > n) {
                    ++n;
                }
                for (int i = 0; i < mReplyList.size(); ++i) {
                    this.addSubComment(mReplyList.get(i));
                }
                if (n > mReplyList.size()) {
                    // A pooled link view is reused as is; a new one is tagged 2 so onRecycled
                    // returns it under key 2 and setCommentCount can recognise it.
                    TextView textView = (TextView)this.viewRecycler.acquire(2);
                    if (textView == null) {
                        textView = new TextView(this.context);
                        textView.setTag((Object)2);
                        textView.setTextSize(13.0f);
                        textView.setTextColor(this.context.getResources().getColor(AppResources.ColorRes.material_blue2));
                    }
                    // The link fills the view-all-replies format with a count-based label, or with
                    // a fixed label when the count is 0 or less.
                    textView.setText((CharSequence)String.format(this.contentView.getResources().getString(AppResources.StringRes.comment_view_all_replies), (comment.mCommentCount <= 0) ? "\u56de\u590d" : (ViewUtils.formatCount(comment.mCommentCount) + "\u6761\u56de\u590d")));
                    textView.setOnClickListener(new ReplyMoreClickListener(this));
                    // -2 is LayoutParams.WRAP_CONTENT; the link sits 8dp below the last reply with
                    // 4dp beneath it.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.topMargin = com.ss.android.common.util.ViewUtils.dpToPx(8.0f);
                    layoutParams.bottomMargin = com.ss.android.common.util.ViewUtils.dpToPx(4.0f);
                    this.subCommentsLayout.addView((View)textView, (ViewGroup.LayoutParams)layoutParams);
                }
                // Shown only when there is at least one reply; with none, the area's visibility is
                // left untouched.
                this.subCommentsLayout.setVisibility(View.VISIBLE);
            }
            this.avatarView.setUrl(comment.mAvatar);
        }
    }
    
    /**
     * Appends two children for one reply, a name row from pool key 0 or the layout and then a text
     * view from pool key 1 or a new one. onRecycled tells them apart by type and tag, not by
     * position.
     */
    private void addSubComment(final CommentItem commentItem) {
        View inflate;
        LinearLayout.LayoutParams layoutParams;
        if ((inflate = this.viewRecycler.acquire(0)) == null) {
            inflate = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.new_comment_sub_item_name, (ViewGroup)this.subCommentsLayout, false);
        }
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = (int)UIUtils.dip2Px(this.context, 16.0f);
        this.subCommentsLayout.addView(inflate, (ViewGroup.LayoutParams)layoutParams);
        // A name row keeps its SubCommentHolder as its tag, so a pooled row skips the findViewById
        // lookups.
        SubCommentHolder tag = (SubCommentHolder)inflate.getTag();
        if (tag == null) {
            tag = new SubCommentHolder(inflate);
            inflate.setTag((Object)tag);
        }
        tag.nameView.setText((CharSequence)commentItem.mUserName);
        final boolean pgcAuthor = this.isPgcAuthor(commentItem);
        UIUtils.setViewVisibility(tag.dividerView, pgcAuthor ? 0 : 8);
        UIUtils.setViewVisibility(tag.tagView, pgcAuthor ? 0 : 8);
        TextView textView;
        // A new reply text view is tagged 1 for onRecycled and limited to 3 lines with an ellipsis
        // at the end.
        if ((textView = (TextView)this.viewRecycler.acquire(1)) == null) {
            textView = new TextView(this.context);
            textView.setTag((Object)1);
            textView.setTextSize(13.0f);
            textView.setTextColor(this.context.getResources().getColor(AppResources.ColorRes.material_black_87));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(3);
            textView.setLineSpacing(UIUtils.dip2Px(this.context, 5.0f), 1.0f);
            ViewUtils.setEllipsizeLines(textView, 3);
        }
        textView.setText(commentItem.mContent);
        textView.setOnClickListener(this.subCommentClickListener);
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = (int)UIUtils.dip2Px(this.context, 4.0f);
        this.subCommentsLayout.addView((View)textView, (ViewGroup.LayoutParams)layoutParams);
        // On Lollipop and later a layered background with a ripple on top replaces the row
        // background, its second and third layers inset 4dp and 5dp from the bottom; if the ripple
        // fails to load, the background is left unchanged. Older versions get a static drawable
        // with padding.
        if (ActivityUtils2.isLollipopOrAbove()) {
            final Drawable[] layers = { this.context.getResources().getDrawable(AppResources.DrawableRes.material_comment_has_reply_bg1), this.context.getResources().getDrawable(AppResources.DrawableRes.material_comment_has_reply_bg2), RippleDrawableLoader.load(this.context.getResources(), AppResources.DrawableRes.material_comment_has_reply_bg3) };
            if (layers[2] != null) {
                final LayerDrawable layeredDrawable = new LayerDrawable(layers);
                layeredDrawable.setLayerInset(1, 0, 0, 0, (int)UIUtils.dip2Px(this.context, 4.0f));
                layeredDrawable.setLayerInset(2, 0, 0, 0, (int)UIUtils.dip2Px(this.context, 5.0f));
                RippleCompat.applyBackground(this.rootView, layeredDrawable);
            }
        }
        else {
            UIUtils.setViewBackgroundWithPadding(this.rootView, AppResources.DrawableRes.material_comment_has_reply_bg);
        }
    }
    
    /**
     * Sets the reply count label and, when the link is present, the link's label, so both can be
     * refreshed after bind without a rebind. A count of 0 or less clears the icons and uses the
     * fixed label.
     */
    @SuppressLint({ "SetTextI18n" })
    public void setCommentCount(final int n) {
        // The drawables captured at init are restored when the count is positive.
        if (n <= 0) {
            this.commentCountView.setCompoundDrawables(null, null, null, null);
        }
        else {
            this.commentCountView.setCompoundDrawables(this.commentCountDrawables[0], this.commentCountDrawables[1], this.commentCountDrawables[2], this.commentCountDrawables[3]);
        }
        // Label is a space, the dot string, a space, then the count text.
        this.commentCountView.setText((CharSequence)(" " + this.context.getString(AppResources.StringRes.comment_dot) + " " + ((n <= 0) ? "\u56de\u590d" : (ViewUtils.formatCount(n) + "\u6761\u56de\u590d"))));
        // The last child is given the reply-count label only when it is the link (tag 2). The
        // link, when it exists, is always the last child added.
        final View lastChild = this.subCommentsLayout.getChildAt(this.subCommentsLayout.getChildCount() - 1);
        // ViewGroup.getChildAt returns null for index -1 on an empty layout, which the null check
        // covers.
        if (this.subCommentsLayout.getVisibility() == View.VISIBLE && lastChild != null && Integer.valueOf(2).equals(lastChild.getTag())) {
            ((TextView)lastChild).setText((CharSequence)String.format(this.contentView.getResources().getString(AppResources.StringRes.comment_view_all_replies), (n <= 0) ? "\u56de\u590d" : (ViewUtils.formatCount(n) + "\u6761\u56de\u590d")));
        }
    }
    
    /**
     * Dispatches by the identity of the tapped view, and each branch acts only when status is 1.
     * Events sent as (code, view, holder): avatar 1, name 7, view-all 8, reply count 3, body 6,
     * row 5, delete 9.
     */
    @Override
    public void onClick(final View view) {
        if (this.actionListener != null) {
            if (view == this.avatarView) {
                if (this.status == 1) {
                    this.actionListener.handleEvent(1, view, this);
                }
            }
            else if (view == this.userNameView) {
                if (this.status == 1) {
                    this.actionListener.handleEvent(7, view, this);
                }
            }
            else if (view == this.viewAllButton) {
                if (this.status == 1) {
                    // When expanded is true the body opens in place with no line limit and its
                    // draw listener removed; otherwise the listener decides through event 8.
                    if (this.expanded) {
                        this.contentView.setMaxLines(Integer.MAX_VALUE);
                        this.contentView.setDispatchDrawListener((EllipsisAppendSuffixTextView.DispatchDrawListener)null);
                        this.contentView.requestLayout();
                        this.viewAllButton.setVisibility(View.GONE);
                    }
                    else {
                        this.actionListener.handleEvent(8, view, this);
                    }
                }
            }
            else if (view == this.diggLayout) {
                if (this.status == 1) {
                    // Article group id, or 0 with no article, and comment id are logged on every
                    // tap, repeat taps included.
                    final long n = (this.article != null) ? this.article.mGroupId : 0L;
                    final long mId = this.data.comment.mId;
                    EventLogger.onEvent(this.context, "comment", "digg_button", n, mId);
                    ActionManager.getInstance().notifyAction(this.context, true);
                    // A repeat like only shows a hint, so this holder never raises the count twice
                    // for the same comment.
                    if (this.data.comment.mUserDigg) {
                        UIUtils.displayToast(this.context, AppResources.StringRes.ss_hint_digg);
                        EventLogger.onEvent(this.context, "comment", "already_digg");
                    }
                    else {
                        // The model is updated before any request and stays updated when no
                        // network is available and no request is sent; label and animation follow
                        // the local count.
                        final CommentData data = this.data;
                        data.comment.mUserDigg = true;
                        final CommentData data2 = this.data;
                        ++data2.comment.mDiggCount;
                        if (NetworkUtils2.isNetworkAvailable()) {
                            new CommentActionThread(this.context, null, "digg", this.data.comment, this.article).start();
                        }
                        this.diggLayout.setText(ViewUtils.formatCount(this.data.comment.mDiggCount));
                        this.diggLayout.playAnimation();
                    }
                }
            }
            else if (view == this.commentCountView) {
                if (this.status == 1) {
                    EventLogger.onEvent(this.context, "comment", "click_reply");
                    this.actionListener.handleEvent(3, view, this);
                }
            }
            else if (view == this.contentView) {
                if (this.status == 1) {
                    this.actionListener.handleEvent(6, view, this);
                }
            }
            else if (view == this.rootView) {
                if (this.status == 1) {
                    this.actionListener.handleEvent(5, view, this);
                }
            }
            else if (view == this.deleteView && this.status == 1) {
                this.actionListener.handleEvent(9, view, this);
            }
        }
    }
    
    void setActionListener(final NotificationListener actionListener) {
        this.actionListener = actionListener;
    }
    
    /**
     * Builds the suffix handed to contentView: the view-all string at 15sp in the material_blue2
     * theme color. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the style does not spread to
     * text inserted at either end.
     */
    private void setupAppendSuffix() {
        final SpannableStringBuilder appendSuffix = new SpannableStringBuilder();
        appendSuffix.append((CharSequence)this.contentView.getResources().getString(AppResources.StringRes.material_view_all));
        appendSuffix.setSpan((Object)new TextAppearanceSpan((String)null, 0, (int)UIUtils.sp2px(this.context, 15.0f), ColorStateList.valueOf(ThemeUtils.getColor(this.context, AppResources.ColorRes.material_blue2, false)), (ColorStateList)null), 0, appendSuffix.length(), 33);
        this.contentView.setAppendSuffix((CharSequence)appendSuffix);
    }
    
    @Override
    public void onDispatchDraw() {
        this.contentView.getText();
    }
    
    /**
     * Copy is always listed and delete only when canDelete, giving indexes 0 and 1 that
     * OperationDialogListener relies on. The pressed view is passed along so a delete event
     * carries it.
     */
    @Override
    public boolean onLongClick(final View host) {
        final AdDialog.AlertDialogBuilder dialog = this.appSettings.createDialog(this.context);
        dialog.setTitle(AppResources.StringRes.comment_dlg_op_title);
        final ArrayList<CharSequence> list = new ArrayList<CharSequence>();
        list.add((CharSequence)this.context.getString(AppResources.StringRes.comment_dlg_op_cppy));
        if (this.canDelete) {
            list.add((CharSequence)this.context.getString(AppResources.StringRes.ss_action_delete));
        }
        dialog.setItems((CharSequence[])list.toArray(new String[list.size()]), (DialogInterface.OnClickListener)new OperationDialogListener(this, host));
        dialog.setCancelable(true);
        dialog.show();
        // Returns true, so the long press is reported as consumed.
        return true;
    }
    
    /**
     * Runs only for a bound holder that showed sub-comments and empties that area back into the
     * pool, walking from the last child so removals do not shift children still to visit.
     * LinearLayout children are name rows and go to key 0, TextViews go back under their Integer
     * tag (1 or 2), and any other child is removed without pooling.
     */
    @Override
    public void onRecycled() {
        if (this.status == 1 && this.subCommentsLayout.getVisibility() == View.VISIBLE) {
            for (int i = this.subCommentsLayout.getChildCount() - 1; i >= 0; --i) {
                final View child = this.subCommentsLayout.getChildAt(i);
                if (child instanceof LinearLayout) {
                    this.viewRecycler.release(0, child);
                }
                else if (child instanceof TextView) {
                    final Object tag = child.getTag();
                    if (tag != null && tag instanceof Integer) {
                        this.viewRecycler.release(((Integer)tag).intValue(), child);
                    }
                }
                this.subCommentsLayout.removeView(child);
            }
            this.subCommentsLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * False when the article, its pgc user or the item is null; otherwise true only when the two
     * ids match.
     */
    private boolean isPgcAuthor(final CommentItem commentItem) {
        return this.article != null && this.article.mPgcUser != null && commentItem != null && this.article.mPgcUser.id == commentItem.mUserId;
    }
    
    /**
     * Created lazily, once per holder, and kept across binds; the adapter writes the comment id
     * into it on each bind.
     */
    @Override
    public ActionState getActionState() {
        if (this.actionInfo == null) {
            this.actionInfo = new ActionState();
        }
        return this.actionInfo;
    }
    
    /**
     * Posted to the main handler, so the fade starts after the current bind returns instead of
     * inside it.
     */
    public void playHighlight() {
        NewMediaApplication.getMainHandler().post((Runnable)new HighlightRunnable(this));
    }
    
    /**
     * Cached lookups for one name row, stored as that row's tag.
     */
    private class SubCommentHolder
    {
        TextView nameView;
        View dividerView;
        View tagView;
        
        SubCommentHolder(final View view) {
            this.nameView = (TextView)view.findViewById(AppResources.IdRes.name);
            this.dividerView = view.findViewById(AppResources.IdRes.divider);
            this.tagView = view.findViewById(AppResources.IdRes.tag);
        }
    }
}
