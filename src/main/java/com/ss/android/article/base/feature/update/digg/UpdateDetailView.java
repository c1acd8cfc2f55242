/*
 * Shows one update in a RecyclerView: a header card bound through UpdateCommentHolder, a paged
 * comment list, a row of digg-user avatars, and a bottom comment box that opens an
 * UpdateActionPanel. The caller must call setArguments before bind(), because readArguments
 * dereferences the Bundle without a null check; setCommentDialog must also be called before any
 * path that reaches isActive. bind() builds the views, takes the current item from UpdateItemMgr
 * and starts the first page. Pages are fetched by loadCommentPage through a TaskExecutor and
 * applied in onCommentLoaded. Hot comments, regular comments and section-header rows all share the
 * single comments list, and commentPositions tracks where the header rows sit in it.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.display.DisplayUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.bytedance.frameworks.baselib.network.http.util.RequestHolder;
import com.ss.android.account.AccountManager;
import com.ss.android.account.app.user.UserInfoNotifier;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.account.model.AccountUser;
import com.ss.android.action.comment.post.PostCommentThread;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.panel.ReportDialog;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.concern.section.SectionDecoration;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.activity.ReplyUserSpan;
import com.ss.android.article.base.feature.update.activity.UpdateActionPanel;
import com.ss.android.article.base.feature.update.activity.callback.FeedItemCallback;
import com.ss.android.article.base.feature.update.adapter.CommentAdapter;
import com.ss.android.article.base.feature.update.adapter.SectionAdapter;
import com.ss.android.article.base.feature.update.comment.CommentViewHolder;
import com.ss.android.article.base.feature.update.comment.UpdateActionListener;
import com.ss.android.article.base.feature.update.comment.UpdateCommentHolder;
import com.ss.android.article.base.feature.update.comment.UpdateDiggTask;
import com.ss.android.article.base.feature.update.comment.UpdateItemMgr;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.ForwardGroupInfo;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.browser.LoadMoreViewHolder;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the host for several callback interfaces: reply-panel callbacks, account user-info
 * changes, feed-item clicks and WeakHandler messages. isActive gates most of these callbacks on
 * both the started flag and the attached comment dialog.
 */
public class UpdateDetailView
  extends FrameLayout
  implements WeakHandler.IHandler, UserInfoNotifier.Listener, UpdateActionPanel.ActionCallback, UpdateActionPanel.PanelCallback, FeedItemCallback, IComponent
{
  /**
   * Passed on to PostCommentThread when a reply is also forwarded as an article comment.
   */
  private long adId;
  Activity activity;
  /**
   * The second adapter in the AdapterHost; its section view type is the key for the
   * SectionDecoration.
   */
  SectionAdapter emptyItem;
  /**
   * Set inside bind() after createView and before loadCommentsIfReady; both that method and
   * refreshUpdate do nothing while it is false.
   */
  public boolean bound = false;
  /**
   * One-shot flag read from the arguments; it is cleared as soon as the reply panel has been shown
   * once.
   */
  private boolean showCommentDialog;
  private boolean viewComments;
  /**
   * Offset of the next comment page; it is only advanced from a request that succeeded.
   */
  private int commentOffset = 0;
  /**
   * Non-null while a page request is in flight; loadComments starts nothing while it is set, so at
   * most one page loads at a time.
   */
  private CommentPageRequest pendingCommentRequest;
  /**
   * Rows handed to the adapter, in this order: the hot header, hot comments, the "all" header,
   * then regular comments.
   */
  private List<CommentInfo> comments = new ArrayList();
  /**
   * Indices of the header rows inside comments, rebuilt after every header insert or removal.
   */
  private List<Integer> commentPositions;
  boolean nightMode;
  /**
   * Created in readArguments; its callback is commentLoadListener, which is built around this
   * view.
   */
  private TaskExecutor<Long, CommentPageRequest, Void, Void, Boolean> taskExecutor;
  private TaskExecutor.TaskCallback<Long, CommentPageRequest, Void, Void, Boolean> commentLoadListener = new CommentLoadCallback(this);
  private List<CommentInfo> hotComments = new ArrayList();
  UpdateItem updateItem;
  AdapterHost adapter;
  private UpdateCommentHolder detailHelper;
  DiggUserHolder diggUserHolder;
  /**
   * Built from the arguments only when update_comment_id is positive and the user JSON parses to a
   * CommentUser; until the first reply it is the default reply target.
   */
  private CommentInfo replyComment;
  /**
   * Makes the first page load run only once per view.
   */
  private boolean commentsLoaded;
  private FooterHolder footerHolder;
  AccountManager accountManager;
  View diggUserRow;
  /**
   * Defaults to 4 when the argument is absent; the value 3 is passed to the header holder as the
   * fromTopic flag.
   */
  int updateItemSource;
  private LayoutInflater inflater;
  private Bundle argumentsBundle;
  private CommentDetailDialog commentDialog;
  long commentId;
  long articleAuthorUid;
  ExtendRecyclerView recyclerView;
  DataList<UpdateItem> updateResult;
  long updateId;
  private boolean disableGroupInfo;
  private View headerView;
  int itemType;
  private String explicitDesc;
  Context context;
  private CommentUser currentUser;
  /**
   * True from readArguments until release(); isActive requires it.
   */
  private boolean started;
  /**
   * Seeded from the item's comment count before the first page arrives, then replaced by each
   * page's hasMore.
   */
  boolean hasMoreComments = false;
  UpdateActionPanel actionDialog;
  boolean replayZzComment;
  ViewGroup contentView;
  /**
   * diggHelper wraps this listener and is handed to PostCommentThread as its handler.
   */
  private WeakHandler.IHandler diggListener = new CommentItemMessageHandler(this);
  private WeakHandler diggHelper = new WeakHandler(this.diggListener);
  DiggLayout diggLayout;
  CommentAdapter headerAdapter;
  private UpdateActionListener commentListener;
  TextView commentButton;
  /**
   * Becomes true on the first toggleReplyPanel; after that, replies and the hint target the update
   * itself instead of replyComment.
   */
  private boolean replied = false;
  private DiggAnimationView diggAnimationView;
  UpdateItemMgr updateManager;
  private CommentViewHolder.Listener actionListener = new CommentActionListener(this);
  AppData appData;
  private RequestHolder requestHelper;
  
  /**
   * Only stores the context and the action callback; all other setup waits for bind().
   */
  public UpdateDetailView(Context ctx)
  {
    super(ctx);
    this.commentListener = new UpdateActionCallback(this);
    this.context = ctx;
  }
  
  /**
   * The order matters: readArguments creates the inflater, manager and executor, createView finds
   * recyclerView, setupHeader needs both of those, and bound must be true before
   * loadCommentsIfReady can start the first page.
   */
  public void bind()
  {
    readArguments();
    createView();
    bound = true;
    setupHeader();
    bindListeners();
    loadCommentsIfReady();
    showCommentDialogIfNeeded();
  }
  
  /**
   * Pauses and then stops the executor, releases pending requests through onStop, and clears
   * started so that isActive returns false and later callbacks are ignored.
   */
  public void release()
  {
    onStart();
    onPause();
    onStop();
    started = false;
  }
  
  public View createView()
  {
    // Because this view is passed as the inflate root, the layout is attached to it and the
    // returned root is this FrameLayout.
    ViewGroup root = (ViewGroup)LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.update_detail_fragment, this);
    contentView = root;
    this.recyclerView = ((ExtendRecyclerView)contentView.findViewById(AppResources.IdRes.recycler_view));
    this.diggAnimationView = DiggAnimationView.create(contentView);
    this.commentButton = ((TextView)contentView.findViewById(AppResources.IdRes.comment_btn));
    this.diggLayout = ((DiggLayout)contentView.findViewById(AppResources.IdRes.update_item_digg_layout));
    this.diggLayout.setDrawables(AppResources.DrawableRes.all_redpraise, AppResources.DrawableRes.all_praise, this.nightMode);
    this.diggLayout.setTextColors(AppResources.ColorRes.ssxinzi4, AppResources.ColorRes.ssxinzi1);
    this.diggLayout.setDiggAnimationView(this.diggAnimationView);
    this.recyclerView.setBackgroundColor(this.context.getResources().getColor(AppResources.ColorRes.material_default_window_bg));
    // setupToolbar styles commentButton and hides diggLayout, so it has to run after both have
    // been found above.
    setupToolbar();
    return contentView;
  }
  
  public void loadCommentsIfReady()
  {
    // The item id must be positive; updateItem comes from setupHeader or switchUpdate, so the
    // first page waits until one of them has supplied an item.
    if ((!this.commentsLoaded) && (this.bound) && (this.updateItem != null) && (this.updateItem.id > 0L))
    {
      onReady();
      setupFooter();
      // The first page is requested as a refresh, so setComments replaces the list and rebuilds
      // the headers.
      loadComments(true);
      this.commentsLoaded = true;
    }
  }
  
  public boolean isCommentsLoaded()
  {
    return this.commentsLoaded;
  }
  
  public void readArguments()
  {
    this.started = true;
    this.activity = ActivityUtils2.getActivity(this.context);
    this.appData = AppData.getInstance();
    this.accountManager = AccountManager.getInstance();
    this.inflater = LayoutInflater.from(this.activity);
    // setArguments must have been called first, since args is used here without a null check.
    Bundle args = getArguments();
    this.updateId = args.getLong("id", 0L);
    this.commentId = args.getLong("comment_id", 0L);
    this.replayZzComment = args.getBoolean("replay_zz_comment");
    this.articleAuthorUid = args.getLong("article_author_uid", -1L);
    this.disableGroupInfo = args.getBoolean("disable_group_info");
    long replyCommentId = args.getLong("update_comment_id", 0L);
    Object userJson = args.getString("update_user_str");
    if ((replyCommentId > 0L) && (!StringUtils.isEmpty((String)userJson)))
    {
      // If the user string is not valid JSON, replyUser stays null and is still passed to
      // CommentUser.parse; replyComment is created only when that parse returns a non-null user.
      Object replyUser = null;
      try
      {
        userJson = new JSONObject((String)userJson);
        replyUser = userJson;
      }
      catch (JSONException e) {}
      replyUser = CommentUser.parse((JSONObject)replyUser, true);
      if (replyUser != null)
      {
        this.replyComment = new CommentInfo(replyCommentId);
        this.replyComment.user = ((CommentUser)replyUser);
      }
    }
    this.viewComments = args.getBoolean("view_comments", false);
    this.showCommentDialog = args.getBoolean("show_comment_dialog", false);
    this.itemType = args.getInt("item_type", -1);
    this.updateItemSource = args.getInt("update_item_source", 4);
    this.explicitDesc = args.getString("explict_desc");
    this.adId = args.getLong("ad_id", 0L);
    this.requestHelper = new RequestHolder();
    this.updateManager = UpdateItemMgr.getInstance(this.activity);
    // Page results are delivered to commentLoadListener.
    this.taskExecutor = new TaskExecutor(4, 1, this.commentLoadListener);
    this.actionDialog = new UpdateActionPanel(this.activity, this);
    this.actionDialog.setPanelCallback(this);
    this.actionDialog.setActionCallback(this);
    this.activity.getResources().getDisplayMetrics();
  }
  
  public void setupHeader()
  {
    // Returns early if readArguments has not run, because the inflater and manager come from it.
    if ((this.inflater == null) || (this.updateManager == null)) {
      return;
    }
    this.recyclerView.setLayoutManager(new ExtendLinearLayoutManager(this.context));
    this.headerView = this.inflater.inflate(AppResources.LayoutRes.update_detail_header, this.recyclerView, false);
    DiggLayout headerDiggLayout = (DiggLayout)this.headerView.findViewById(AppResources.IdRes.user_digg);
    headerDiggLayout.setDrawables(ThemeUtils.getResId(AppResources.DrawableRes.material_ic_thumb_up_red), ThemeUtils.getResId(AppResources.DrawableRes.material_ic_thumb_up_black_26), this.nightMode);
    headerDiggLayout.setTextColors(AppResources.ColorRes.material_red, AppResources.ColorRes.material_black_38);
    headerDiggLayout.setTextSize(UIUtils.sp2px(this.activity, 13.0F));
    headerDiggLayout.setDrawablePadding(UIUtils.dip2Px(this.activity, 8.0F));
    headerDiggLayout.setDiggAnimationView(this.diggAnimationView);
    boolean fromTopic = this.updateItemSource == 3;
    // The bottom diggLayout and the shared diggAnimationView are handed to the header holder, so
    // digg actions in the header can drive them.
    this.detailHelper = new UpdateCommentHolder(this.activity, this.headerView, this.commentListener, this.diggAnimationView, this.itemType, false, "update_detail", new AtomicBoolean(false), true, this.articleAuthorUid, null, fromTopic, this.diggLayout, this.disableGroupInfo);
    this.detailHelper.setCustomTitle(this.explicitDesc);
    this.detailHelper.setDisplayMode(this.updateItemSource);
    // updateItem is only set when the manager already holds a current item; otherwise it stays
    // null and the comments are not loaded yet.
    this.updateResult = this.updateManager.getCurrentItem();
    this.recyclerView.addHeaderView(this.headerView);
    if ((this.updateResult != null) && (this.updateResult.item != null))
    {
      this.updateItem = this.updateResult.item;
      this.detailHelper.bindItem(this.updateResult);
    }
    // The AdapterHost chains the comment adapter and then the section adapter, so comment rows
    // come first after the header view.
    List adapters = new ArrayList();
    this.headerAdapter = new CommentAdapter(this.context);
    this.headerAdapter.setListener(this.actionListener);
    this.headerAdapter.setGroupId(this.articleAuthorUid);
    adapters.add(this.headerAdapter);
    this.emptyItem = new SectionAdapter();
    adapters.add(this.emptyItem);
    this.adapter = new AdapterHost(adapters);
    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.setItemViewCacheSize(0);
    // The decoration is keyed on the section adapter's view type, which is why emptyItem must be
    // created before this line.
    this.recyclerView.addItemDecoration(new SectionDecoration.Builder(this.emptyItem.getSectionViewType()).build());
  }
  
  public void setupFooter()
  {
    // Needs an item, because the initial hasMoreComments is taken from its comment count.
    if ((this.inflater == null) || (this.updateManager == null) || (this.recyclerView == null) || (this.updateItem == null)) {
      return;
    }
    this.hasMoreComments = (this.updateItem.commentCount > 0);
    // The footer view is inflated and attached only once; later calls reuse the same holder.
    if (this.footerHolder == null)
    {
      View footerView = this.inflater.inflate(AppResources.LayoutRes.update_comment_footer, this.recyclerView, false);
      this.recyclerView.addFooterView(footerView);
      this.footerHolder = new FooterHolder(footerView.findViewById(AppResources.IdRes.ss_footer_content));
    }
    this.footerHolder.hide();
    updateFooterState();
    // Scrolling to the header count lands on the first row after the header views, which is the
    // first comment row.
    if (this.viewComments)
    {
      int headerCount = this.recyclerView.getHeaderViewsCount();
      this.recyclerView.scrollToPosition(headerCount);
    }
    updateReplyHint();
  }
  
  public void updateReplyHint()
  {
    String hint;
    // Example: before any reply, with replyComment from user "Ann", the hint is the reply_comment
    // string followed by "Ann"; after the first reply it falls back to AppData's write-comment
    // hint.
    if ((!this.replied) && (this.replyComment != null) && (this.replyComment.user != null)) {
      hint = this.context.getString(AppResources.StringRes.reply_comment) + this.replyComment.user.name;
    } else {
      hint = this.appData.getWriteCommentHint();
    }
    this.commentButton.setText(hint);
  }
  
  public void onReady() {}
  
  public void bindListeners()
  {
    if (this.commentButton != null) {
      this.commentButton.setOnClickListener(new CommentBoxClickListener(this));
    }
    if (this.recyclerView != null) {
      this.recyclerView.addOnScrollListener(new ScrollListener(this));
    }
  }
  
  public void showCommentDialogIfNeeded()
  {
    // Also resumes the executor that onPause paused, so this doubles as the resume step.
    if (this.taskExecutor != null) {
      this.taskExecutor.resume();
    }
    // The panel is shown only when an item is known and the panel is not already open, and the
    // flag is cleared so it never reopens automatically.
    if ((this.showCommentDialog) && (this.actionDialog != null) && (!this.actionDialog.isShowing()) && (this.updateItem != null))
    {
      this.actionDialog.showReplyPanel(getUpdateActionData(), true);
      this.showCommentDialog = false;
    }
  }
  
  public void onStart() {}
  
  public void onPause()
  {
    if (this.taskExecutor != null) {
      this.taskExecutor.pause();
    }
  }
  
  public void onStop()
  {
    if (this.taskExecutor != null) {
      this.taskExecutor.stop();
    }
    if (this.requestHelper != null) {
      this.requestHelper.release();
    }
  }
  
  public void setArguments(Bundle arguments)
  {
    this.argumentsBundle = arguments;
  }
  
  public Bundle getArguments()
  {
    return this.argumentsBundle;
  }
  
  /**
   * Only swaps updateId, updateItem and currentUser from the manager's cache; the header is not
   * rebound and no comments are reloaded here.
   */
  public void switchUpdate(long newUpdateId)
  {
    if (this.updateManager == null) {
      return;
    }
    this.updateId = newUpdateId;
    this.updateResult = this.updateManager.getItemWrapper(this.updateId);
    if (this.updateResult != null)
    {
      this.updateItem = this.updateResult.item;
      if (this.updateItem != null) {
        this.currentUser = this.updateItem.user;
      }
      if ((this.showCommentDialog) && (this.actionDialog != null) && (!this.actionDialog.isShowing()) && (this.updateItem != null))
      {
        this.actionDialog.showReplyPanel(getUpdateActionData(), true);
        this.showCommentDialog = false;
      }
    }
  }
  
  public void refreshUpdate()
  {
    if ((!isActive()) || (this.updateManager == null) || (this.detailHelper == null) || (!this.bound)) {
      return;
    }
    // The item and its wrapper are read separately from the manager; if either is missing or the
    // item has no user, nothing is changed.
    UpdateItem item = this.updateManager.getItemById(this.updateId);
    this.updateResult = this.updateManager.getItemWrapper(this.updateId);
    if ((item == null) || (item.user == null) || (this.updateResult == null)) {
      return;
    }
    this.updateItem = item;
    this.currentUser = item.user;
    this.detailHelper.bindItem(this.updateResult);
    int visibility;
    // 0 and 8 are View.VISIBLE and View.GONE: the avatar row is shown only when the item lists at
    // least one digg user.
    if ((item.diggInfo.users != null) && (item.diggInfo.users.size() > 0)) {
      visibility = 0;
    } else {
      visibility = 8;
    }
    UIUtils.setViewVisibility(this.diggUserRow, visibility);
    if ((this.diggUserHolder != null) && (visibility == 0)) {
      this.diggUserHolder.bindDiggUsers(this.updateResult);
    }
  }
  
  private void updateFooterState()
  {
    if (this.hasMoreComments)
    {
      this.footerHolder.showMore();
      return;
    }
    this.footerHolder.hide();
  }
  
  public void loadComments(boolean isRefresh)
  {
    // A page that is still in flight blocks every new request, including a refresh.
    if (this.pendingCommentRequest != null) {
      return;
    }
    if (!isRefresh) {
      logEvent("more_comment");
    }
    // The request starts from commentOffset; loadCommentPage advances the offset held in the
    // request, and onCommentLoaded copies it back.
    this.pendingCommentRequest = new CommentPageRequest(this.updateId, this.commentOffset, isRefresh);
    this.taskExecutor.execute(Long.valueOf(this.updateId), this.pendingCommentRequest, null, null);
  }
  
  void onCommentLoaded(CommentPageRequest request, Boolean success)
  {
    // On success the offset and hasMore come from the request; if setComments added no row, paging
    // stops so that an empty or duplicate page cannot trigger endless loads.
    if (success.booleanValue())
    {
      this.commentOffset = request.offset;
      this.hasMoreComments = request.hasMore;
      if (!setComments(request.comments, request.hotComments, request.isRefresh)) {
        this.hasMoreComments = false;
      }
      updateFooterState();
    }
    else if (request.errorCode == 12)
    {
      this.footerHolder.showNetworkError();
    }
    else
    {
      this.footerHolder.showError();
    }
    // Cleared on every outcome, so the footer's load-more can try again after an error.
    this.pendingCommentRequest = null;
    this.adapter.notifyDataSetChanged();
  }
  
  void showDiggDialog()
  {
    Intent intent = new Intent();
    intent.putExtra("digg_id", this.updateId);
    // Example: on a 1920 px screen with a 72 px status bar and a context that is not a
    // DetailBaseView, the dialog height is 1920 - 0 - 72 = 1848.
    int category = (this.context instanceof DetailBaseView) ? ((DetailBaseView)this.context).getCategory() : 0;
    int dialogHeight = UIUtils.getScreenHeight(this.context) - category - UIUtils.getStatusBarHeight(this.context);
    DiggDialog dialog = new DiggDialog(this.context, dialogHeight, this.activity);
    dialog.setIntent(intent);
    dialog.attachDialog();
  }
  
  void logEvent(String label)
  {
    if (this.activity != null) {
      EventLogger.onEvent(this.activity, "update_detail", label);
    }
  }
  
  @Override
  public void toggleReplyPanel()
  {
    // getUpdateActionData runs before replied is set, so the first panel targets replyComment and
    // later ones target the update itself.
    if (!this.replied)
    {
      ReplyItem replyItem = getUpdateActionData();
      this.actionDialog.showReplyPanel(replyItem, true);
      this.replied = true;
      updateReplyHint();
    }
    else if (this.actionDialog != null)
    {
      this.actionDialog.showReplyPanel(getUpdateActionData(), true);
    }
  }
  
  ReplyItem getUpdateActionData()
  {
    ReplyItem replyItem;
    // A ReplyItem aimed at replyComment is built only before the first reply; otherwise it has no
    // target user or comment, which means a reply to the update.
    if ((!this.replied) && (this.replyComment != null))
    {
      replyItem = new ReplyItem(this.updateId, this.replyComment.user, this.replyComment, "", 0);
      replyItem.forwardText = buildReplyText(this.replyComment);
    }
    else
    {
      replyItem = new ReplyItem(this.updateId, null, null, "", 0);
      replyItem.forwardText = buildReplyText(null);
    }
    replyItem.setReplayZzComment(this.replayZzComment);
    return replyItem;
  }
  
  String buildReplyText(CommentInfo comment)
  {
    StringBuilder text = new StringBuilder();
    if ((comment != null) && (comment.user != null))
    {
      text.append("//@").append(comment.user.name).append(": ");
      text.append(comment.content);
      if (comment.replyUser != null) {
        return text.toString();
      }
    }
    if ((this.updateItem != null) && (this.updateItem.user != null))
    {
      text.append("//@").append(this.updateItem.user.name).append(": ");
      text.append(this.updateItem.content);
    }
    return text.toString();
  }
  
  public void setCommentDialog(CommentDetailDialog dialog)
  {
    this.commentDialog = dialog;
  }
  
  public CommentDetailDialog getDetailCommentDialog()
  {
    return this.commentDialog;
  }
  
  @Override
  public boolean isActive()
  {
    // Dereferences the comment dialog, so setCommentDialog must have been called before any
    // callback that checks activity.
    return (this.started) && (getDetailCommentDialog().isActive());
  }
  
  @Override
  public boolean isShowing()
  {
    return isActive();
  }
  
  private void setupToolbar()
  {
    Resources resources = this.context.getResources();
    View toolbar = findViewById(AppResources.IdRes.publish_topic_container);
    // The toolbar height is set from the material toolbar dimension; on Lollipop and above it gets
    // a plain white background and otherwise a drawable that sets its own padding.
    UIUtils.updateLayout(toolbar, -3, resources.getDimensionPixelSize(AppResources.DimenRes.material_new_tool_bar_height));
    if (ActivityUtils2.isLollipopOrAbove()) {
      toolbar.setBackgroundColor(resources.getColor(AppResources.ColorRes.material_white));
    } else {
      UIUtils.setViewBackgroundWithPadding(toolbar, AppResources.DrawableRes.material_comment_toolbar_bg);
    }
    ViewCompat.setElevation(toolbar, UIUtils.dip2Px(this.context, 16.0F));
    UIUtils.updateLayout(this.commentButton, -1, -1);
    this.commentButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this.context, AppResources.DrawableRes.material_ic_create_black), null, null, null);
    this.commentButton.setCompoundDrawablePadding((int)UIUtils.dip2Px(this.context, 8.0F));
    this.commentButton.setBackgroundResource(0);
    this.commentButton.setPadding(0, 0, 0, 0);
    this.commentButton.setTextColor(resources.getColor(AppResources.ColorRes.material_black_38));
    this.commentButton.setTextSize(15.0F);
    // The digg control in the bottom bar is hidden (GONE); digg actions go through the header's
    // layout instead.
    UIUtils.setViewVisibility(this.diggLayout, 8);
  }
  
  public int addComment(CommentInfo comment)
  {
    // With hot comments the insert point starts below them. Example: [hotHeader, h1, h2,
    // allHeader, c1] has 2 hot comments, so position = 3, which becomes 4 below, placing the new
    // comment right under allHeader.
    int position = 0;
    if ((this.hotComments != null) && (!this.hotComments.isEmpty())) {
      position = this.hotComments.size() + 1;
    }
    // An empty list first gets an "all" header at 0; a list that holds only the hot header and hot
    // rows gets the "all" header appended at its end.
    if (this.comments.isEmpty()) {
      addHeader(0, this.context.getString(AppResources.StringRes.update_all_comments));
    } else if (this.comments.size() == this.hotComments.size() + 1) {
      addHeader(this.comments.size(), this.context.getString(AppResources.StringRes.update_all_comments));
    }
    // The insert index is capped at the list size. Example with no hot comments: the list is
    // [header, c1, c2], so position = min(0 + 1, 3) = 1 and the new comment goes just below the
    // header.
    position = Math.min(position + 1, this.comments.size());
    this.comments.add(position, comment);
    this.adapter.setData(this.comments);
    // The returned index is what onReplySubmitted scrolls to.
    return position;
  }
  
  public boolean setComments(List<CommentInfo> newComments, List<CommentInfo> newHotComments, boolean isRefresh)
  {
    // Returns false when both lists are empty; onCommentLoaded treats false as "no more pages".
    if (((newComments == null) || (newComments.isEmpty())) && ((newHotComments == null) || (newHotComments.isEmpty()))) {
      return false;
    }
    boolean needHeaders;
    if (isRefresh)
    {
      // A refresh replaces everything, including the hotComments reference, and then always
      // rebuilds the headers.
      this.comments.clear();
      this.hotComments = newHotComments;
      this.comments.addAll(newHotComments);
      this.comments.addAll(newComments);
      needHeaders = true;
    }
    else
    {
      // A later page only needs headers when the list was empty; hot comments sent with a later
      // page are not used.
      needHeaders = this.comments.isEmpty();
      ArrayList added = new ArrayList();
      // Seeded with every id already in the list, and updated as new rows are accepted, so repeats
      // across pages and within one page are both dropped.
      HashSet<Long> seenIds = new HashSet();
      for (CommentInfo comment : this.comments) {
        seenIds.add(comment.id);
      }
      // Only append comments that are not already shown
      for (CommentInfo comment : newComments) {
        if (!seenIds.contains(comment.id))
        {
          seenIds.add(comment.id);
          added.add(comment);
        }
      }
      if (added.isEmpty()) {
        return false;
      }
      this.comments.addAll(added);
    }
    if (needHeaders) {
      refreshHeaders();
    }
    this.adapter.setData(this.comments);
    return true;
  }
  
  public boolean sendComment(CommentInfo comment)
  {
    if (comment == null) {
      return false;
    }
    if (comment.userDigg)
    {
      onAccountEvent(0, AppResources.StringRes.ss_hint_digg);
      return false;
    }
    if (!NetworkUtils2.isNetworkAvailable()) {
      return false;
    }
    ReplyItem replyItem = new ReplyItem(4);
    replyItem.setCommentId(comment.id);
    new UpdateDiggTask(this.context, replyItem).send();
    return true;
  }
  
  CharSequence buildReplyHint(CommentUser user, String content)
  {
    SpannableStringBuilder hint = new SpannableStringBuilder();
    if ((user != null) && (!TextUtils.isEmpty(user.name)))
    {
      hint.append(this.context.getResources().getString(AppResources.StringRes.update_reply));
      int nameStart = hint.length();
      hint.append(user.name);
      int nameEnd = hint.length();
      // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the clickable user span covers only the name
      // and does not grow when ": " is appended.
      hint.setSpan(new ReplyUserSpan(this.context, this, user, this.nightMode, 2), nameStart, nameEnd, 33);
      hint.append(": ");
    }
    hint.append(content);
    return hint;
  }
  
  protected void refreshHeaders()
  {
    // Type 2 marks a section header row; drop the old ones before re-adding
    Iterator<CommentInfo> iterator = this.comments.iterator();
    while (iterator.hasNext()) {
      if (iterator.next().getType().intValue() == 2) {
        iterator.remove();
      }
    }
    if ((this.hotComments != null) && (this.hotComments.size() > 0))
    {
      // The "all" header is inserted before the hot header because adding at 0 first would shift
      // the hot count by one. Example: 2 hot and 3 regular rows give [h1,h2,A,c1,c2,c3], then
      // [H,h1,h2,A,c1,c2,c3].
      int hotCount = this.hotComments.size();
      if (this.comments.size() > hotCount) {
        addHeader(hotCount, this.context.getString(AppResources.StringRes.update_all_comments));
      }
      // The hot header is always placed at 0; the "all" header is skipped when there are no
      // regular comments after the hot ones.
      addHeader(0, this.context.getString(AppResources.StringRes.update_hot_comments));
      return;
    }
    if ((this.comments != null) && (this.comments.size() > 0)) {
      addHeader(0, this.context.getString(AppResources.StringRes.update_all_comments));
    }
  }
  
  private void addHeader(int position, String title)
  {
    // Header positions are recomputed after each insert, because every insert shifts the indices
    // that follow it.
    this.comments.add(position, new CommentInfo(title));
    updateHeaderPositions();
  }
  
  private void updateHeaderPositions()
  {
    this.commentPositions = new ArrayList();
    Iterator iterator = this.comments.iterator();
    while (iterator.hasNext())
    {
      CommentInfo comment = (CommentInfo)iterator.next();
      if (comment.getType().intValue() == 2) {
        this.commentPositions.add(Integer.valueOf(this.comments.indexOf(comment)));
      }
    }
    // The comment adapter receives the header indices so it can render those rows differently.
    this.headerAdapter.setPositions(this.commentPositions);
  }
  
  /**
   * Fills the request in place and returns true only when the response has message "success" and a
   * data object. On failure the result is false and errorCode holds the preset value, 12 when
   * there is no network, or a code classified from the exception.
   */
  static boolean loadCommentPage(Context ctx, CommentPageRequest request)
  {
    boolean result = false;
    request.errorCode = 18;
    try
    {
      if (!NetworkUtils2.isNetworkAvailable())
      {
        request.errorCode = 12;
      }
      else
      {
        ParamBuilder urlBuilder = new ParamBuilder(ApiUrls.UPDATE_COMMENT_LIST_URL);
        urlBuilder.addParam("id", request.updateId);
        urlBuilder.addParam("count", request.count);
        urlBuilder.addParam("offset", request.offset);
        String response = NetworkUtils2.executeGet(204800, urlBuilder.build());
        if ((response != null) && (response.length() != 0))
        {
          JSONObject json = new JSONObject(response);
          if ("success".equals(json.optString("message")))
          {
            JSONObject data = json.optJSONObject("data");
            if (data != null)
            {
              request.hasMore = BaseJsonRequest.hasMore(data, false);
              JSONArray commentArray = data.optJSONArray("data");
              if (commentArray != null)
              {
                int length = commentArray.length();
                for (int i = 0; i < length; i++)
                {
                  CommentInfo comment = CommentInfo.parse(commentArray.optJSONObject(i));
                  if (comment != null) {
                    request.comments.add(comment);
                  }
                }
              }
              JSONArray hotArray;
              // Hot comments are read only for the first page (offset 0).
              if (request.offset == 0) {
                hotArray = data.optJSONArray("hot_comments");
              } else {
                hotArray = null;
              }
              if (hotArray != null)
              {
                int length = hotArray.length();
                for (int i = 0; i < length; i++)
                {
                  CommentInfo comment = CommentInfo.parse(hotArray.optJSONObject(i));
                  if (comment != null) {
                    request.hotComments.add(comment);
                  }
                }
              }
              // The next offset never moves backwards and grows by at least one page. Example:
              // offset 0, count 20 and a server offset of 15 give max(15, 20) = 20; a server
              // offset of 40 gives 40.
              request.offset = Math.max(data.optInt("offset"), request.offset + request.count);
              request.errorCode = 0;
              result = true;
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      request.errorCode = ErrorClassifier.getErrorCode(ctx, e);
    }
    return result;
  }
  
  @Override
  public void onReplySubmitted(ReplyItem replyItem)
  {
    // Ignored unless the view is active and the reply carries a comment and an item exists.
    if ((!isActive()) || (replyItem == null) || (replyItem.comment == null) || (this.updateItem == null)) {
      return;
    }
    this.updateItem.addComment(replyItem.comment);
    // A reply marked as forwarded (forwardType 1) is also posted as a comment on the linked
    // article, but only when commentId is positive and that article is found in AppData's cache.
    if ((replyItem.forwardType == 1) && (this.commentId > 0L) && (this.updateItem != null) && (this.updateItem.group != null))
    {
      long groupId = this.updateItem.group.groupId;
      Article article = this.appData.getArticle(groupId);
      if (article != null)
      {
        PostCommentThread postThread = new PostCommentThread(this.activity, this.diggHelper, null, replyItem.forwardText, article, this.adId, "share", true, 0, 0L);
        postThread.setDongtaiCommentId(replyItem.comment.id);
        postThread.start();
      }
    }
    // The row is inserted before the item is saved and refreshed; the returned index is scrolled
    // to after the next layout pass by the posted task.
    int position = addComment(replyItem.comment);
    this.updateManager.saveItem(this.updateItem);
    refreshUpdate();
    if (this.commentId > 0L) {
      // Other screens are told the new comment count for commentId; the event is posted only when
      // a commentId was passed in.
      EventBus.post(AppConstants.UPDATE_COMMENT_COUNT_CHANGED, AppConstants.UPDATE_COMMENT_COUNT_CHANGED, Long.valueOf(this.commentId), Integer.valueOf(this.updateItem.commentCount), Integer.valueOf(-1), Boolean.valueOf(true));
    }
    if ((replyItem.replyToMedia) && (this.activity != null)) {
      EventLogger.onEvent(this.activity, "update_detail", "replay_media_comment", this.commentId, 0L);
    }
    this.recyclerView.post(new ScrollToCommentTask(this, position));
    if ((replyItem.forwardType == 0) || ((replyItem.updateItem != null) && (replyItem.updateItem.id <= 0L))) {
      return;
    }
  }
  
  @Override
  public void onUserClick(CommentUser user, int source)
  {
    String profileSource = "";
    // Source 1 is a click on a digger and source 2 a click on a replier; each logs a label that
    // depends on login state, and any other source opens the profile with an empty source and no
    // event.
    if (source == 1)
    {
      profileSource = "detdig";
      if (this.accountManager.isLogin()) {
        logEvent("click_digger");
      } else {
        logEvent("logoff_click_digger");
      }
    }
    else if (source == 2)
    {
      profileSource = "detcom";
      if (this.accountManager.isLogin()) {
        logEvent("click_replier");
      } else {
        logEvent("logoff_click_replier");
      }
    }
    this.appData.openProfile(this.activity, user.id, user.name, user.avatarUrl, profileSource, true);
  }
  
  @Override
  public void onReplyClick(long id, CommentUser user, CommentInfo comment) {}
  
  @Override
  public void onDismiss(long itemId) {}
  
  public void onAccountEvent(int eventType, int messageResId)
  {
    ToastUtils.showToast(this.context, messageResId);
  }
  
  @Override
  public void handleMsg(Message msg)
  {
    if (msg != null)
    {
      switch (msg.what)
      {
      // Message 1005 carries an UpdateItem that is merged into the current item, after which the
      // header is rebound from updateResult.
      case 1005: 
        if ((msg.obj instanceof UpdateItem))
        {
          UpdateItem item = (UpdateItem)msg.obj;
          if (item != null)
          {
            this.updateItem.mergeFrom(item);
            this.detailHelper.bindItem(this.updateResult);
          }
        }
        break;
      default: 
        break;
      }
    }
  }
  
  public void removeComment(long removedId)
  {
    if ((removedId <= 0L) || (this.adapter == null) || (this.comments == null) || (this.comments.isEmpty())) {
      return;
    }
    // Every row with the matching id is removed, not just the first one.
    Iterator iterator = this.comments.iterator();
    while (iterator.hasNext()) {
      if (removedId == ((CommentInfo)iterator.next()).id) {
        iterator.remove();
      }
    }
    // A header left as the last row has nothing under it. Example: removing c1 from [H,h1,A,c1]
    // leaves [H,h1,A], and the trailing A is dropped.
    if ((!this.comments.isEmpty()) && (this.comments.get(this.comments.size() - 1).getType().intValue() == 2)) {
      this.comments.remove(this.comments.size() - 1);
    }
    // A header at index 1 means the row at 0 is a header with nothing under it. Example: removing
    // h1 from [H,h1,A,c1] leaves [H,A,c1], and H is dropped.
    if ((this.comments.size() > 1) && (this.comments.get(1).getType().intValue() == 2)) {
      this.comments.remove(0);
    }
    updateHeaderPositions();
    this.adapter.setData(this.comments);
    this.adapter.notifyDataSetChanged();
    refreshUpdate();
    if (this.commentId > 0L) {
      EventBus.post(AppConstants.UPDATE_COMMENT_COUNT_CHANGED, AppConstants.UPDATE_COMMENT_COUNT_CHANGED, Long.valueOf(this.commentId), Integer.valueOf(this.updateItem.commentCount), Integer.valueOf(-1), Boolean.valueOf(true));
    }
  }
  
  void reportUpdate()
  {
    long groupId = 0L;
    // Nothing happens until the update's author is known; the group and update ids fall back to 0
    // when the item or its group has none.
    if (this.currentUser != null)
    {
      logEvent("report");
      long reportedCommentId = this.commentId;
      long authorId = this.currentUser.id;
      long reportedUpdateId;
      if (this.updateItem != null)
      {
        ForwardGroupInfo group = this.updateItem.group;
        if ((group != null) && (group.groupId > 0L)) {
          groupId = group.groupId;
        } else {
          groupId = 0L;
        }
        if (this.updateItem.id > 0L) {
          reportedUpdateId = this.updateItem.id;
        } else {
          reportedUpdateId = 0L;
        }
      }
      else
      {
        reportedUpdateId = 0L;
      }
      ReportDialog dialog = new ReportDialog(this.activity, authorId, reportedCommentId, groupId, reportedUpdateId);
      if (dialog.getWindow() != null) {
        dialog.show();
      }
    }
  }
  
  @Override
  public void onUserInfoChanged(int type, int state, AccountUser user)
  {
    if (isActive()) {
      updateCurrentUser(user);
    }
  }
  
  @Override
  public void onUserInfoChanged(int type, AccountUser user)
  {
    if (isActive()) {
      updateCurrentUser(user);
    }
  }
  
  /**
   * Replaces the item's author only when the changed account matches the current author by user id
   * or by message user id.
   */
  private void updateCurrentUser(AccountUser user)
  {
    if ((user == null) || (this.currentUser == null)) {
      return;
    }
    if ((user.mUserId != this.currentUser.mUserId) && (user.mMessageUserId != this.currentUser.mUserId)) {
      return;
    }
    this.updateItem.user = ((CommentUser)user);
    this.currentUser = this.updateItem.user;
  }
  
  /**
   * Renders the row of digg-user avatars; its views and owner are assigned from outside before
   * bindDiggUsers is used.
   */
  class DiggUserHolder
  {
    private int diggCount;
    private List<CommentUser> diggUsers;
    LinearLayout avatarContainer;
    View dividerBottom;
    View dividerTop;
    TextView hintText;
    UpdateDetailView owner;
    View rowView;
    
    DiggUserHolder() {}
    
    public void bindDiggUsers(DataList<UpdateItem> data)
    {
      if ((data == null) || (data.item == null)) {
        return;
      }
      UpdateItem item = data.item;
      // The digg count is only updated when users are present; with no users, an empty list is
      // shown and the row ends up hidden.
      if ((item != null) && (item.diggInfo.users != null) && (item.diggInfo.users.size() != 0))
      {
        this.diggUsers = new ArrayList(item.diggInfo.users);
        this.diggCount = item.diggCount;
      }
      else
      {
        this.diggUsers = new ArrayList();
      }
      this.rowView.setBackgroundColor(this.owner.activity.getResources().getColor(ThemeUtils.getResId(AppResources.ColorRes.update_user_list_item_bg_color, this.owner.nightMode)));
      this.dividerBottom.setBackgroundResource(ThemeUtils.getResId(AppResources.ColorRes.update_divider, this.owner.nightMode));
      this.dividerTop.setBackgroundResource(ThemeUtils.getResId(AppResources.ColorRes.update_divider, this.owner.nightMode));
      int perRow = calcAvatarsPerRow(this.owner.activity);
      DiggRetryClickListener clickListener = new DiggRetryClickListener(this);
      this.hintText.setVisibility(0);
      this.hintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ThemeUtils.getResId(AppResources.DrawableRes.comment_arrow_icon1, this.owner.nightMode), 0);
      this.hintText.setOnClickListener(clickListener);
      this.rowView.setOnClickListener(clickListener);
      // Only as many avatars as fit in one row are shown, while the hint text shows the item's
      // full digg count.
      int count = Math.min(perRow, this.diggUsers.size());
      this.hintText.setText(this.owner.context.getString(AppResources.StringRes.update_digg_user_hint_count, new Object[] { Integer.valueOf(item.diggCount) }));
      this.hintText.setTextColor(ThemeUtils.getColor(this.owner.activity, AppResources.ColorRes.ssxinzi13, this.owner.nightMode));
      // Avatars are rebuilt from scratch on every bind, so repeated binds do not stack duplicate
      // views.
      this.avatarContainer.removeAllViews();
      UIUtils.setViewVisibility(this.owner.diggUserRow, count > 0 ? 0 : 8);
      for (int j = 0; j < count; j++)
      {
        CommentUser user = this.diggUsers.get(j);
        View avatarView = LayoutInflater.from(this.owner.activity).inflate(AppResources.LayoutRes.update_user_avatar, this.avatarContainer, false);
        AsyncImageView avatar = (AsyncImageView)avatarView.findViewById(AppResources.IdRes.avatar);
        avatar.setUrl(user.avatarUrl);
        avatar.setColorFilter(this.owner.nightMode ? ErrorClassifier.getNightColorFilter() : null);
        this.avatarContainer.addView(avatarView);
        avatarView.setOnClickListener(new DiggerClickListener(this, user));
      }
    }
    
    private int calcAvatarsPerRow(Context ctx)
    {
      Point screenSize = new Point();
      DisplayUtils.getScreenSize(ctx, screenSize);
      Resources res = ctx.getResources();
      // One trailing margin is added back because the last avatar needs none. Example: 1080 - 30 -
      // 30 - 60 + 12 = 972 px available, each avatar takes 12 + 90 + 2 * 3 = 108 px, so 9 fit.
      return (screenSize.x - res.getDimensionPixelOffset(AppResources.DimenRes.dongtai_left_padding) - res.getDimensionPixelOffset(AppResources.DimenRes.dongtai_right_padding) - res.getDimensionPixelOffset(AppResources.DimenRes.dongtai_more_arrow_width) + res.getDimensionPixelOffset(AppResources.DimenRes.update_avatar_margin_right)) / (res.getDimensionPixelOffset(AppResources.DimenRes.update_avatar_margin_right) + res.getDimensionPixelOffset(AppResources.DimenRes.update_avatar_size_detail) + res.getDimensionPixelOffset(AppResources.DimenRes.update_avatar_border) * 2);
    }
    
    public void onDiggUsersChanged(List<CommentUser> users, int newDiggCount, boolean force)
    {
      // Rebinds from the owner's updateResult, not from the list passed in, whenever forced, when
      // the count changed, or when the user list is null or has a different size.
      if ((force) || (this.diggCount != newDiggCount) || (users == null) || (users.size() != this.diggUsers.size())) {
        bindDiggUsers(this.owner.updateResult);
      }
    }
  }
  
  private class FooterHolder
    extends LoadMoreViewHolder
  {
    private View footerView;
    
    public FooterHolder(View view)
    {
      super(view);
      this.footerView = view;
      bindFooterStyle();
    }
    
    /**
     * Asks for the next page; a request already in flight makes this a no-op.
     */
    @Override
    protected void onLoadMore()
    {
      UpdateDetailView.this.loadComments(false);
    }
    
    public void bindFooterStyle()
    {
      UIUtils.setViewBackgroundWithPadding(this.footerView, ThemeUtils.getResId(AppResources.DrawableRes.item_update_comment, UpdateDetailView.this.nightMode));
    }
  }
  
  /**
   * Holds both the input of one page fetch (id, offset, page size, refresh flag) and its output
   * (parsed comments, hot comments, hasMore, error code and the advanced offset).
   */
  static class CommentPageRequest
  {
    public long updateId;
    public int count;
    public int offset;
    public boolean isRefresh;
    public int errorCode;
    public boolean hasMore;
    public List<CommentInfo> hotComments;
    public List<CommentInfo> comments;
    
    public CommentPageRequest(long id, int startOffset, boolean refresh)
    {
      this.updateId = id;
      this.offset = startOffset;
      // The page size is fixed at 20, so the offset grows by at least 20 after each successful
      // page.
      this.count = 20;
      this.isRefresh = refresh;
      this.comments = new ArrayList();
      this.hotComments = new ArrayList();
    }
  }
}
