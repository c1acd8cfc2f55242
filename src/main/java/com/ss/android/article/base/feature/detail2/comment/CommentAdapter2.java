/*
 * Backs the comment list on an article detail screen. It holds CommentData entries in one list
 * that it hands to the base adapter. It turns click commands from comment rows into profile pages,
 * reply actions or comment-detail dialogs. It also tracks which comment views have scrolled into
 * view, so their action states are bound or unbound for recording. Lifecycle calls drive it:
 * onResume sets the resumed flag and starts actions, onPause stops them, and onDestroy releases
 * the request holder, hands the action task to the ActionManager under the category name and
 * unregisters the digg-update listener registered in the constructor.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.RequestHolder;
import com.ss.android.account.AccountManager;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.item.ActionAdapterBase;
import com.ss.android.action.item.ActionManager;
import com.ss.android.action.item.ActionState;
import com.ss.android.action.item.ActionHolders;
import com.ss.android.action.item.ActionTask;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentData;
import com.ss.android.article.base.feature.detail.presenter.CommentActionListener;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.article.base.feature.feedlist.RecyclableHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.digg.CommentDetailDialog;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.UrlBuilder;
import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter2 extends ActionAdapterBase<ExtendRecyclerView> implements LifecycleCallback {
    /**
     * This is the only list the adapter reads from. setItems refills it in place and passes this
     * same list to the base class, and CommentEventListener edits its entries directly.
     */
    protected final List<CommentData> items = new ArrayList();
    public Article article;
    public Context context;
    private String categoryName;
    private CommentActionListener detailPresenter;
    private boolean enableActions;
    /**
     * Together with resumed, this gates recording: isRecordEnabled and shouldRecord both return
     * true only when both flags are set.
     */
    public boolean enabled = false;
    /**
     * Maps a comment id, as a string, to the visibility last reported for its view.
     * checkVisibility dispatches only when the new value differs from the stored one.
     */
    private HashMap<String, Boolean> visibilityMap = new HashMap();
    private final RequestHolder httpRequest;
    private AccountManager userSession = AccountManager.getInstance();
    public FeedTimer itemActionHandler;
    public long groupId;
    public AppData profileNavigator;
    public int selectedPosition = -1;
    public DiggAnimationView fragmentHost;
    /**
     * Holds a reference to this adapter so digg-count events can update its entries. It is
     * registered in the constructor and unregistered in onDestroy.
     */
    private NotificationListener eventListener = new CommentEventListener(this);

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * A single CommentAdapter delegate renders every row for the base adapter.
     */
    private static List<ItemAdapter> createDelegates() {
        List result = new ArrayList();
        result.add(new CommentAdapter());
        return result;
    }

    /**
     * Registers for comment digg updates at once, so each instance must reach onDestroy to be
     * removed from the EventBus.
     */
    public CommentAdapter2(Context context, DiggAnimationView hostView, FeedTimer timer) {
        super(createDelegates());
        this.context = context;
        this.itemActionHandler = timer;
        this.fragmentHost = hostView;
        this.profileNavigator = AppData.getInstance();
        this.httpRequest = new RequestHolder();
        EventBus.register(AppConstants.COMMENT_DIGG_UPDATE, this.eventListener);
    }

    public void setDetailPresenter(CommentActionListener presenter) {
        this.detailPresenter = presenter;
    }

    public void setArticle(Article a) {
        this.article = a;
    }

    public int getCount() {
        return this.items.size();
    }

    public CommentData getEntry(int position) {
        return this.items.get(position);
    }

    /**
     * Ids follow position, so the same comment gets a new id after the list changes order.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public boolean isRecordEnabled() {
        return this.resumed && this.enabled;
    }

    /**
     * Dispatches a click command from a comment row: args[0] is the command code and args[2] the
     * clicked CommentViewHolder. Codes 1 and 7 open the author's profile, with 1 logged as an
     * avatar click. Code 3 goes through handleCommentClick, 5 and 6 prefer the comment's open URL
     * over the repost dialog, and 8, 10 and 11 open the repost dialog. Code 9 asks the presenter
     * for the detail view. Any cast or lookup error is caught and passed to Logger.throwException,
     * and the result is always null.
     */
    Object handleEvent(Object... args) {
        // With fewer than three arguments there is no holder to read, so nothing happens.
        if (args == null || args.length < 3) {
            return null;
        }
        try {
            int command = ((Integer) args[0]).intValue();
            CommentData entry = ((CommentViewHolder) args[2]).data;
            switch (command) {
                case 1:
                case 7:
                    openUserProfile(entry.comment, command == 1);
                    break;
                case 3:
                    handleCommentClick(entry.comment);
                    break;
                case 5:
                case 6:
                    if (StringUtils.isEmpty(entry.comment.mOpenUrl)) {
                        forwardToRepost(entry.comment);
                    } else {
                        UrlOpener.openUrl(this.context, entry.comment.mOpenUrl);
                    }
                    EventLogger.onEvent(this.context, "comment", "click_comment");
                    break;
                case 8:
                    forwardToRepost(entry.comment);
                    EventLogger.onEvent(this.context, "comment", "click_comment");
                    break;
                case 9:
                    if (this.detailPresenter != null) {
                        this.detailPresenter.onShowCommentDetail(entry.comment);
                        break;
                    }
                    break;
                case 10:
                case 11:
                    EventLogger.onEvent(this.context, "update_detail", "enter_detail_comment");
                    forwardToRepost(entry.comment);
                    EventLogger.onEvent(this.context, "comment", "click_comment");
                    break;
                case 12:
                    // Here the profile comes from the fourth argument, not the holder's own
                    // comment, and the click is logged as a name click.
                    openUserProfile((CommentItem) args[3], false);
                    break;
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
        return null;
    }

    /**
     * Drops the recycled comment's visibility record, so the next time it is bound checkVisibility
     * treats it as newly seen.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CommentViewHolder) {
            String key = getCommentKey((CommentViewHolder) holder);
            if (StringUtils.isEmpty(key)) {
                return;
            }
            this.visibilityMap.remove(key);
        }
        if (holder instanceof RecyclableHolder) {
            ((RecyclableHolder) holder).onRecycled();
        }
    }

    /**
     * Returns the comment id as a string, or null when the holder, its data or its comment is
     * missing or the id is not positive. Callers skip null keys.
     */
    private String getCommentKey(CommentViewHolder holder) {
        String key = null;
        if (!(holder == null || holder.data == null)) {
            CommentItem item = holder.data.comment;
            if (item != null && item.mId > 0) {
                key = String.valueOf(item.mId);
            }
        }
        return key;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        // Actions start only when there are comments; with an empty list only the flag is set.
        this.resumed = true;
        if (!this.items.isEmpty()) {
            startActions();
        }
    }

    @Override
    public void onPause() {
        stopActions();
        // Clearing resumed makes shouldRecord and isRecordEnabled return false until the next
        // onResume.
        this.resumed = false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (this.httpRequest != null) {
            this.httpRequest.release();
        }
        // The task is handed over only when getActionTask has created it and a category name was
        // set.
        if (!(this.actionTask == null || StringUtils.isEmpty(this.categoryName))) {
            ActionManager.getInstance().bindTask(this.actionTask, this.categoryName);
        }
        EventBus.unregister(AppConstants.COMMENT_DIGG_UPDATE, this.eventListener);
    }

    /**
     * Null is taken as an empty list. The list is cleared first, so old entries never mix with new
     * ones.
     */
    public void setItems(List<CommentData> data) {
        this.items.clear();
        if (data != null) {
            this.items.addAll(data);
        }
        setDataList(this.items);
    }

    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    /**
     * Creates the task once, with type 2 and the category name. When an article is set, it adds an
     * extra query holding the article's item_id and aggr_type. The task is cached, so a later
     * setArticle or setCategoryName does not change it.
     */
    @Override
    public ActionTask getActionTask() {
        if (this.actionTask == null) {
            String extra = null;
            if (this.article != null) {
                UrlBuilder builder = new UrlBuilder();
                builder.put("item_id", this.article.mItemId);
                builder.put("aggr_type", this.article.mAggrType);
                extra = builder.build().toString();
            }
            this.actionTask = ActionManager.getInstance().createTask(2, this.categoryName, extra);
        }
        return this.actionTask;
    }

    /**
     * Seeds a new key as not visible, so the first time its view reaches the edge checkVisibility
     * sees a change and binds its action state. Existing entries are left as they are.
     */
    private void rememberKey(CommentViewHolder holder) {
        if (holder != null) {
            if (this.visibilityMap == null) {
                this.visibilityMap = new HashMap();
            }
            String key = getCommentKey(holder);
            if (!StringUtils.isEmpty(key) && !this.visibilityMap.containsKey(key)) {
                this.visibilityMap.put(key, Boolean.valueOf(false));
            }
        }
    }

    /**
     * Returns true only for an in-range entry whose type is 1. An index past the end returns false
     * instead of throwing.
     */
    private boolean isHeaderAt(int index) {
        if (index < getCount()) {
            if (getEntry(index).type == 1) {
                return true;
            }
        }
        return false;
    }

    // Marks comments whose top lies at or above the given edge as visible and reports changes.
    public void checkVisibility(int bottom) {
        int i;
        ExtendRecyclerView listView = getActionContext();
        if (listView != null) {
            int headerCount = listView.getHeaderViewsCount();
            int firstPos = listView.getFirstVisiblePosition();
            // Entry index i maps to list child i + offset. For example, with one header view,
            // first visible position 3 and last visible position 8, lastPos is 7 and offset is -2,
            // so entry 5 is read from child 3.
            int lastPos = listView.getLastVisiblePosition() - headerCount;
            int offset = headerCount - firstPos;
            for (i = 0; i <= lastPos; i++) {
                // Only entries of type 1 are tracked; all others are passed over.
                if (isHeaderAt(i)) {
                    CommentViewHolder holder = getHolderAt(i + offset);
                    if (!(holder == null || holder.rootView == null)) {
                        rememberKey(holder);
                        String key = getCommentKey(holder);
                        if (!StringUtils.isEmpty(key)) {
                            boolean visible;
                            HashMap visibleByKey = this.visibilityMap;
                            // A view counts as visible once its top is at or above the given edge.
                            // With an edge of 800, a top of 790 is visible and a top of 810 is
                            // not.
                            if (bottom >= holder.rootView.getTop()) {
                                visible = true;
                            } else {
                                visible = false;
                            }
                            // The key is present here because rememberKey seeded it above. Only a
                            // change is dispatched, so repeated calls while scrolling do not
                            // rebind the same state.
                            if (visible != ((Boolean) visibleByKey.get(key)).booleanValue()) {
                                this.visibilityMap.remove(key);
                                visibleByKey.put(key, Boolean.valueOf(visible));
                                ActionState state = ActionHolders.getActionState(holder);
                                if (state != null) {
                                    dispatchVisibility(state, visible);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the holder from the child view's tag. Returns null when there is no list, no child at
     * that index, or a tag of another type.
     */
    private CommentViewHolder getHolderAt(int index) {
        View v;
        RecyclerView listView = getActionContext();
        if (listView == null) {
            return null;
        }
        v = listView.getChildAt(index);
        if (v == null) {
            return null;
        }
        Object tag = v.getTag();
        if (tag instanceof CommentViewHolder) {
            return (CommentViewHolder) tag;
        }
        return null;
    }

    /**
     * Visible views bind their action state and hidden ones unbind it.
     */
    private void dispatchVisibility(ActionState state, boolean visible) {
        if (visible) {
            bindActionState(state);
        } else {
            unbindActionState(state);
        }
    }

    @Override
    public boolean shouldRecord(int position, ActionState state) {
        return this.resumed && this.enabled;
    }

    public void setEnableActions(boolean enable) {
        this.enableActions = enable;
    }

    /**
     * Opens the comment detail dialog with the comment wrapped as a one-item update list. It does
     * so only when comments are allowed (no article counts as allowed), actions are enabled, the
     * update has share info and an article is set. The share image and title come from the
     * article.
     */
    private void forwardToRepost(CommentItem comment) {
        boolean commentsAllowed;
        if (this.article != null) {
            commentsAllowed = !this.article.mBanComment;
        } else {
            commentsAllowed = true;
        }
        if (commentsAllowed && comment != null && this.enableActions) {
            UpdateItem update = UpdateItem.fromComment(comment);
            if (update != null && update.shareInfo != null && this.article != null) {
                update.shareInfo.imageUrl = this.article.getSharedImageUrl();
                update.shareInfo.title = this.article.mTitle;
                DataList<UpdateItem> list = new DataList(update);
                int topOffset = ((DetailBaseView) this.context).getCategory();
                // The dialog height is the screen height minus the host's offset and the status
                // bar: a 1920 screen with offset 200 and status bar 60 gives 1660.
                int height = UIUtils.getScreenHeight(this.context) - topOffset - UIUtils.getStatusBarHeight(this.context);
                Activity activity = ActivityUtils2.getActivity(this.context);
                if (activity != null) {
                    long userId;
                    // Without an article or its PGC user, the user id passed is -1.
                    if (this.article == null || this.article.mPgcUser == null) {
                        userId = -1;
                    } else {
                        userId = this.article.mPgcUser.id;
                    }
                    new CommentDetailDialog(this.context, comment.mId, userId, list, 0, 5, null, false, this.groupId, !TextUtils.isEmpty(comment.mMediaId), height, activity).attachDialog();
                }
            }
        }
    }

    /**
     * Logs the click as an avatar or name click. For a positive user id it opens the native
     * profile, but only when avatar clicks are enabled. Otherwise it opens the comment's profile
     * URL in BrowserActivity when ErrorClassifier allows it, and ignores any failure to start the
     * browser.
     */
    private void openUserProfile(CommentItem comment, boolean avatar) {
        Intent intent;
        String url;
        if (comment != null) {
            EventLogger.onEvent(this.context, "comment", avatar ? "click_avatar" : "click_name");
            if (comment.mUserId > 0) {
                if (this.profileNavigator.isCommentAvatarClickEnabled()) {
                    intent = this.profileNavigator.createProfileIntent(this.context, comment.mUserId, comment.mUserName, comment.mAvatar, "comment");
                    if (intent != null) {
                        this.context.startActivity(intent);
                    }
                }
            } else if (!StringUtils.isEmpty(comment.mUserProfileUrl)) {
                // The URL is lowercased only for the allow check. The original URL is opened.
                url = comment.mUserProfileUrl;
                if (ErrorClassifier.isAllowedUrl(url.toLowerCase())) {
                    try {
                        intent = new Intent(this.context, BrowserActivity.class);
                        intent.putExtra("use_anim", false);
                        intent.setData(Uri.parse(url));
                        this.context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * A logged-in user with a block relation to the author only sees a toast. Otherwise, with
     * actions enabled and a DetailBaseView context, the comment detail dialog opens. With actions
     * disabled, the presenter shows the detail for the user's own comment and a reply for anyone
     * else's.
     */
    private void handleCommentClick(CommentItem comment) {
        if (comment != null) {
            if (this.userSession == null || !this.userSession.isLogin() || !comment.hasBlockRelation()) {
                if (this.enableActions) {
                    // This is true when the comment has no replies yet: mCommentCount 0 gives true
                    // and 3 gives false.
                    boolean showCommentDialog = comment.mCommentCount <= 0;
                    if (this.context instanceof DetailBaseView) {
                        int topOffset = ((DetailBaseView) this.context).getCategory();
                        int height = UIUtils.getScreenHeight(this.context) - topOffset - UIUtils.getStatusBarHeight(this.context);
                        Activity activity = ActivityUtils2.getActivity(this.context);
                        if (activity != null) {
                            long userId;
                            if (this.article == null || this.article.mPgcUser == null) {
                                userId = -1;
                            } else {
                                userId = this.article.mPgcUser.id;
                            }
                            new CommentDetailDialog(this.context, comment.mId, userId, null, 0, 5, null, showCommentDialog, this.groupId, !TextUtils.isEmpty(comment.mMediaId), height, activity).attachDialog();
                        }
                    }
                } else if (this.detailPresenter != null && this.userSession != null) {
                    if (this.userSession.getUserId() == comment.mUserId) {
                        this.detailPresenter.onShowCommentDetail(comment);
                    } else {
                        this.detailPresenter.onReplyComment(comment);
                    }
                }
            } else {
                // Blocking is checked before blocked; with neither set, the toast id is 0.
                int toastId;
                if (comment.mUser.isBlocking()) {
                    toastId = R.string.user_toast_has_blocking;
                } else if (comment.mUser.isBlocked()) {
                    toastId = R.string.user_toast_has_blocked;
                } else {
                    toastId = 0;
                }
                UIUtils.displayToast(this.context, 0, toastId);
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
