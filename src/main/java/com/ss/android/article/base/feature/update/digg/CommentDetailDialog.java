/*
 * Shows an update and its replies as a bottom-sheet dialog over a detail screen. A constructor
 * packs the launch values into an Intent, and onDialogCreate reads them back, binds the title bar
 * and starts a load through the shared UpdateItemMgr, either by refreshing a cached UpdateItem or
 * by submitting a task. The manager calls back through the UpdateListener and CommentListener
 * methods. These hand the result to an embedded UpdateDetailView or switch to a deleted-content
 * view. scheduleShowDetail holds that choice in pendingHide while the dialog is not showing.
 * dismiss releases the embedded view, unregisters from the manager and logs how the dialog was
 * closed.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.host.RootViewHost;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.article.base.feature.detail2.dialog.DialogHolder;
import com.ss.android.article.base.feature.update.comment.UpdateItemMgr;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.video.VideoOverlay;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.app.LifecycleComponent;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.dialog.BaseDialog;
import com.ss.android.common.dialog.ViewDialogContainer;
import com.ss.android.common.dialog.DialogContainer;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.ripple.compat.RippleCompat;

import java.util.Set;

import org.json.JSONObject;

public class CommentDetailDialog extends BaseDialog
		implements UpdateItemMgr.UpdateListener, UpdateItemMgr.CommentListener, VideoOverlay, LifecycleComponent
{

	private NoDataView noDataView;
	private UpdateItemMgr updateManager;
	private UpdateItem currentItem;
	/**
	 * Holds the manager's current item only when its id equals itemId; otherwise it is set to null
	 * in loadItemFromArguments.
	 */
	private DataList<UpdateItem> itemCache;
	/**
	 * Set by scheduleShowDetail when the dialog is not showing; applyPendingHide clears it and
	 * applies the stored state once.
	 */
	private boolean pendingHide = false;
	/**
	 * Holds the hidden flag that applyPendingHide later passes to showOrHideDetail.
	 */
	private boolean pendingHideAnimated = false;

	/**
	 * 弹窗高度
	 */
	private int layoutHeight;
	/**
	 * 主体容器，非弹窗
	 */
	private FrameLayout containerLayout;
	private TextView closeButton;
	private TextView titleView;
	private View titleBar;
	private View progressView, retryView;
	private ViewGroup rootView;
	private Activity activity;
	private Context context;
	private FrameLayout innerContentView;

	/**
	 * Every other constructor runs through this one. It hides the content while the detail view's
	 * video is full screen, and registers a listener that dismisses the dialog when the host
	 * pauses.
	 */
	public CommentDetailDialog(Context ctx, int height, Activity activity)
	{
		super(activity);
		this.activity = activity;
		this.context = ctx;
		this.layoutHeight = height;
		if (ctx instanceof DetailBaseView)
		{
			((DetailBaseView) ctx).bindVideo(fullScreen -> this.setContentVisible(!fullScreen));
		}

		if (ctx instanceof com.ss.android.common.app.LifecycleHost)
		{
			com.ss.android.common.app.LifecycleHost lifeActivity = (com.ss.android.common.app.LifecycleHost) ctx;
			this.lifecycleListener = new DetailPauseListener(this);
			lifeActivity.addLifecycleListener(this.lifecycleListener);
		}
	}

	/**
	 * Passes -1 as itemSource, so buildIntent omits update_item_source and loadItemFromArguments
	 * falls back to 4.
	 */
	public CommentDetailDialog(Context ctx, long itemId, DataList<UpdateItem> item, int page  , boolean showCommentDialog , int height, Activity activity)
	{
		this(ctx, itemId, 0L, false, item, page , -1, showCommentDialog , height, activity);
	}

	public CommentDetailDialog(Context ctx, long itemId, long commentId, boolean viewComments, DataList<UpdateItem> item, int page ,int itemSource , boolean showCommentDialog , int height, Activity activity)
	{
		this(ctx, itemId, commentId, viewComments, item, page, itemSource, null, 0, null, showCommentDialog , height, activity);
	}

	public CommentDetailDialog(Context ctx, long itemId, long commentId, boolean viewComments, DataList<UpdateItem> item, int page, int itemSource,
			String explicit_desc, long updateCommentId, String updateUserStr, boolean showCommentDialog , int height, Activity activity)
	{
		this(ctx, itemId, commentId, viewComments, item, page, itemSource, explicit_desc, updateCommentId, updateUserStr, showCommentDialog,0 ,height, activity);
	}

	public CommentDetailDialog(Context ctx, long itemId, long commentId, boolean viewComments, DataList<UpdateItem> item, int page , int itemSource,
			String explicit_desc, long updateCommentId, String updateUserStr, boolean showCommentDialog , long ad_id, int height, Activity activity)
	{
		// When itemId is not positive or ctx is null, launchIntent stays null, itemId stays 0, and
		// bindViews then dismisses the dialog because itemSource keeps its default of 4.
		this(ctx, height, activity);
		if (itemId <= 0 || ctx == null)
		{
			return;
		}
		// Publishes the caller's data list so that loadItemFromArguments can reuse it when its
		// item id matches.
		UpdateItemMgr.getInstance(ctx).setCurrentItem(item);
		launchIntent = buildIntent(ctx, itemId, commentId, viewComments, page , itemSource, explicit_desc, updateCommentId, updateUserStr, showCommentDialog ,  ad_id);
	}

	/**
	 * groupType becomes item_type, and groupId is stored as article_author_uid.
	 */
	public CommentDetailDialog(Context ctx, long itemId, long groupId, DataList<UpdateItem> item, int groupType, int itemSource, String explicit_desc, boolean showCommentDialog ,long adId, boolean replayZzComment , int height, Activity activity)

	{
		this(ctx, height, activity);
		if (itemId <= 0 || ctx == null)
		{
			return;
		}
		UpdateItemMgr.getInstance(ctx).setCurrentItem(item);
		launchIntent = buildIntent(ctx, itemId, 0, false, groupType, itemSource, explicit_desc, 0, null, showCommentDialog , adId);
		launchIntent.putExtra("replay_zz_comment", replayZzComment);
		launchIntent.putExtra("article_author_uid", groupId);
	}

	/**
	 * For source 5, the id is stored as comment_id and not as id, so loadItemFromArguments reads
	 * itemId as 0 and loading goes by commentId. Optional values are written only when positive or
	 * non-empty, so their read defaults apply; createTime is stored as create_time only when
	 * positive.
	 */
	private static Intent buildIntent(Context ctx, long itemId, long createTime, boolean viewComments, int itemType, int itemSource, String explicit_desc,
			long updateCommentId, String updateUserStr, boolean showCommentDialog , long ad_id)
	{
		Intent intent = new Intent();
		if (createTime > 0)
		{
			intent.putExtra("create_time", createTime);
		}
		if (itemSource > 0)
		{
			intent.putExtra("update_item_source", itemSource);
		}
		if (itemSource == 5)
		{
			intent.putExtra("comment_id", itemId);
		}
		else
		{
			intent.putExtra("id", itemId);
		}
		if (!StringUtils.isEmpty(explicit_desc))
		{
			intent.putExtra("explict_desc", explicit_desc);
		}
		intent.putExtra("view_comments", viewComments);
		intent.putExtra("item_type", itemType);
		if (updateCommentId > 0)
		{
			intent.putExtra("update_comment_id", updateCommentId);
		}
		if (!StringUtils.isEmpty(updateUserStr))
		{
			intent.putExtra("update_user_str", updateUserStr);
		}
		intent.putExtra("ad_id", ad_id);
		intent.putExtra("show_comment_dialog", showCommentDialog);
		return intent;
	}

	@Override
	protected void onDialogCreate(Bundle savedInstanceState)
	{
		// applyPendingHide runs before loadData, so a state deferred before creation is applied
		// first. Then loadData reads the launch values and starts the load, and the enter
		// animation begins.
		super.onDialogCreate(savedInstanceState);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.input_method_enter);
		anim.setAnimationListener(new EnterAnimationListener(this));
		applyPendingHide();
		loadData();
		rootView.startAnimation(anim);
	}

	@Override
	protected void onShow()
	{
		super.onShow();
		com.ss.android.messagebus.EventBus.post(new DialogHolder(this, true));
	}

	@Override
	public void onDismiss(int reason)
	{
		super.onDismiss(reason);
		com.ss.android.messagebus.EventBus.post(new DialogHolder(this));
	}

	/**
	 * The exit animation only starts on rootView; the embedded view is released and the listeners
	 * removed before the base dismissal. Reason -5 is logged as close_button, -4 (drawer pulled
	 * down) as pulldown, and any other reason as close_key.
	 */
	@Override
	public void dismiss(int reason, boolean transition)
	{
		if (transition)
		{
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.input_method_exit);
			rootView.startAnimation(anim);
		}
		if (commentFragment != null) {
			commentFragment.release();
		}
		hideNoData();
		unregisterListeners();
		super.dismiss(reason, transition);
		
		String type = "close_key";
		switch (reason)
		{
		case -5:
			type = "close_button";
			break;
		case -4:
			type = "pulldown";
			break;
		}
		AppLog.onEvent("comment_float_close", "close_type", type);
	}

	/**
	 * Inflates the layout once and returns the same root afterwards. When the root is a
	 * ResolverDrawerLayout, dragging it closed dismisses the dialog with reason -4.
	 */
	@Override
	public ViewGroup getContentLayout()
	{
		if (rootView != null)
		{
			return rootView;
		}
		LayoutInflater inflater = LayoutInflater.from(getHostContext());
		rootView = (ViewGroup) inflater.inflate(R.layout.comment_detail_dialog, null);
		if (rootView instanceof ResolverDrawerLayout)
		{
			((ResolverDrawerLayout) rootView).setOnDismissedListener(new DrawerDismissListener(this));
		}
		return rootView;
	}

	@Override
	public DialogContainer getDialogContainer()
	{
		// Created lazily with the application context and no parent; attachDialog later supplies
		// the real container.
		if (dialogHolder == null)
		{
			dialogHolder = new BottomDialogController(this, NewMediaApplication.getInstance(),  null);
		}
		return dialogHolder;
	}

	/**
	 * 增加自定义弹窗
	 */
	public void attachDialog()
	{
		// dialogHolder must already exist, as getDialogContainer ensures, or this line fails. The
		// container's height is forced to the height passed to the constructor.
		dialogHolder.getLayoutParams().height = layoutHeight;

		ViewGroup container = null;
		// RootViewHost is checked before Activity. When its root is a LayeredLayout, child 1
		// becomes the host. Any other context returns without attaching.
		if (context instanceof RootViewHost)
		{
			container = (ViewGroup) ((RootViewHost) context).getRootContainer();
			if (container instanceof com.ss.android.common.ui.view.LayeredLayout)
			{
				container = (ViewGroup) container.getChildAt(1);
			}
		}
		else if (context instanceof Activity)
		{
			Activity activity = (Activity) context;
			container = (ViewGroup) activity.getWindow().getDecorView().findViewById(R.id.root);
		}
		else
		{
			return;
		}
		((ViewDialogContainer) dialogHolder).attachTo(container);
		// The content starts hidden after attaching.
		hideContent();
	}

	/**
	 * Ignored while the dialog is not showing, so the video full-screen callback has no effect on
	 * a closed dialog.
	 */
	@Override
	public void setContentVisible(boolean visible)
	{
		if (isDialogShowing())
		{
			if (visible)
			{
				showContent();
			}
			else
			{
				hideContent();
			}
		}
	}

	@Override
	public boolean isActive()
	{
		// Every manager callback checks this, so results that arrive after the dialog closes or
		// the activity starts finishing are dropped.
		return isDialogShowing() && !activity.isFinishing();
	}

	@Override
	public boolean isShowing()
	{
		return isActive();
	}

	/**
	 * Created on demand by showCommentFragment; showOrHideDetail and dismiss release it, and
	 * showOrHideDetail sets it back to null.
	 */
	private UpdateDetailView commentFragment;

	/**
	 * Source 5 logs both enter_detail with commentId and the update_detail enter event, because
	 * the second check falls into its else branch. Source 3 logs topic_detail instead. Malformed
	 * extJson only leaves extraData null.
	 */
	protected void loadData()
	{
		loadItemFromArguments();

		bindViews();
		JSONObject extraData = null;
		if (!StringUtils.isEmpty(extJson))
		{
			extraData = null;
			try
			{
				extraData = new JSONObject(extJson);
			}
			catch (Exception e)
			{
				// In case of invalid extra data, ignore it.
			}			
		}
		if (itemSource == 5)
		{
			EventLogger.onEvent(context, "update_detail", "enter_detail", commentId, 0, extraData);
		}
		if (itemSource == 3)
		{
			EventLogger.onEvent(context, "topic_detail", "enter", itemId, 0, extraData);
		}
		else
		{
			EventLogger.onEvent(context, "update_detail", "enter", itemId, 0, extraData);
		}
	}

	private void bindViews()
	{
		// Source 5 passes even though itemId is 0 there, because it loads by commentId. Any other
		// source needs a positive itemId, or the dialog closes with reason -1.
		if (itemSource == 5 || itemId > 0)
		{
			progressView = findView(R.id.progress);
			retryView = findView(R.id.retry);
			titleBar = findView(R.id.title_bar);
			containerLayout = (FrameLayout) findView(R.id.container_layout);
			closeButton = (TextView) findView(R.id.close_btn);
			titleView = (TextView) findView(R.id.title);
			innerContentView = (FrameLayout) findView(R.id.inner_content_view);
			closeButton.setOnClickListener(new CloseClickListener(this));
			titleView.setText(context.getResources().getString(R.string.detail_title));
			applyTitleBarStyle();
			// the update and its replies load as the dialog opens (retry runs the same load)
			refreshDetail();
		}
		else
		{
			dismiss(-1, false);
		}
	}

	/**
	 * Set only by the launching constructors; when it is null, every launch field keeps its
	 * default.
	 */
	private Intent launchIntent;

	/**
	 * Registers this dialog with the manager before reading anything; unregisterListeners removes
	 * both listeners when the dialog is dismissed. Example: a cached item with id 42 and itemId 42
	 * is reused as currentItem. With itemId 43 the cache is dropped and getItemById(43) is tried.
	 * With itemId 0 nothing is looked up.
	 */
	private void loadItemFromArguments()
	{
		updateManager = UpdateItemMgr.getInstance(context);
		updateManager.addUpdateListener(this);
		updateManager.addCommentListener(this);
		itemCache = updateManager.getCurrentItem();
		if (launchIntent != null)
		{
			itemId = launchIntent.getLongExtra("id", 0);
			commentId = launchIntent.getLongExtra("comment_id", 0);
			updateCommentId = launchIntent.getLongExtra("update_comment_id", 0);
			updateUserStr = launchIntent.getStringExtra("update_user_str");
			viewComments = launchIntent.getBooleanExtra("view_comments", false);
			itemType = launchIntent.getIntExtra("item_type", -1);
			// 4 is the fallback when the intent lacks update_item_source, as with the -1 passed by
			// the shorter constructor.
			itemSource = launchIntent.getIntExtra("update_item_source", 4);
			extJson = launchIntent.getStringExtra("gd_ext_json");
			explicitDesc = launchIntent.getStringExtra("explict_desc");
			showCommentDialog = launchIntent.getBooleanExtra("show_comment_dialog", false);
			adId = launchIntent.getLongExtra("ad_id", 0);
			replayZzComment = launchIntent.getBooleanExtra("replay_zz_comment", false);
			authorUid = launchIntent.getLongExtra("article_author_uid", -1);
		}

		if (itemCache != null && itemCache.item != null && itemCache.item.id == itemId)
		{
			currentItem = itemCache.item;
		}
		else
		{
			itemCache = null;
		}

		if (itemId > 0 && currentItem == null)
		{
			currentItem = updateManager.getItemById(itemId);
		}
	}

	private long itemId;
	private long commentId;
	private long updateCommentId;
	private boolean viewComments;
	private int itemType;
	private String extJson;
	private String explicitDesc;
	/**
	 * Starts at 4, matching the fallback used when reading the launch intent.
	 */
	int itemSource = 4;
	private long adId;
	private long authorUid;
	private String updateUserStr;
	/**
	 * Kept so the lifecycle host can call back DetailPauseListener, which dismisses the dialog on
	 * pause.
	 */
	private LifecycleCallback.Adapter lifecycleListener;
	private boolean showCommentDialog;
	private boolean disableGroupInfo;
	private boolean replayZzComment;

	protected void applyPendingHide()
	{
		if (pendingHide)
		{
			pendingHide = false;
			showOrHideDetail(pendingHideAnimated);
		}
	}

	/**
	 * Only clears the no-data background and leaves its visibility alone; hideNoDataView is the
	 * method that hides it.
	 */
	protected void hideNoData()
	{
		if (noDataView != null)
		{
			noDataView.clearBackground();
		}
	}

	// 移除监听器
	protected void unregisterListeners()
	{
		if (updateManager != null)
		{
			updateManager.removeUpdateListener(this);
			updateManager.removeCommentListener(this);
		}
	}

	/**
	 * Does nothing when an embedded view already exists. It copies every launch value into the
	 * arguments, adds the view at index 0 so it sits beneath the container's other children, and
	 * binds it last.
	 */
	public void showCommentFragment()
	{
		if (commentFragment == null)
		{
			UIUtils.detachFromParent(commentFragment);
			commentFragment = new UpdateDetailView(context);
			Bundle bundle = new Bundle();
			bundle.putLong("id", itemId);
			bundle.putLong("update_comment_id", updateCommentId);
			bundle.putString("update_user_str", updateUserStr);
			bundle.putLong("comment_id", commentId);
			bundle.putBoolean("view_comments", viewComments);
			bundle.putInt("item_type", itemType);
			bundle.putInt("update_item_source", itemSource);
			bundle.putString("explict_desc", explicitDesc);
			bundle.putBoolean("show_comment_dialog", showCommentDialog);
			bundle.putLong("ad_id", adId);
			bundle.putBoolean("replay_zz_comment", replayZzComment);
			bundle.putLong("article_author_uid", authorUid);
			bundle.putBoolean("disable_group_info", disableGroupInfo);
			commentFragment.setArguments(bundle);
			commentFragment.setCommentDialog(this);
			containerLayout.addView(commentFragment, 0);
			commentFragment.bind();
		}
	}

	/**
	 * For source 5, any groupId is accepted, and itemId is taken from the loaded item because it
	 * was 0 until now. Other sources ignore results for a different id. A null item leaves the
	 * progress hidden and shows a retry button that runs the load again.
	 */
	@Override
	public void onItemRefreshed(long groupId, DataList<UpdateItem> item)
	{
		if (!isActive())
		{
			return;
		}
		if (itemSource == 5)
		{
			if (item != null && item.item != null)
			{
				itemId = item.item.id;
			}
			itemCache = item;
		}
		else if (groupId != this.itemId)
		{
			return;
		}
		UIUtils.setViewVisibility(progressView, View.GONE);
		if (item != null)
		{
			updateManager.setCurrentItem(item);
			currentItem = item.item;
			itemCache = item;
			if (commentId > 0)
			{
				// Sent only when a comment id was given, so the screen that opened the dialog can
				// update its counts for that comment.
				EventBus.post(AppConstants.CALLBACK_UPDATE_STATS, AppConstants.CALLBACK_UPDATE_STATS, commentId, currentItem.commentCount, currentItem.diggCount, currentItem.userDigg);
			}
			// Shows the detail first, which may already create the embedded view; then it is
			// pointed at itemId, refreshed and asked to load comments.
			scheduleShowDetail(false);
			showCommentFragment();
			if (commentFragment != null)
			{
				commentFragment.switchUpdate(itemId);
				commentFragment.refreshUpdate();
				commentFragment.loadCommentsIfReady();
			}
		}
		else
		{
			retryView.setVisibility(View.VISIBLE);
			retryView.setOnClickListener(new RetryClickListener(this));
		}
	}

	public void hideNoDataView()
	{
		if (noDataView != null)
		{
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * A cached item outside source 5 is shown at once and refreshed in the background. Otherwise
	 * the first load goes through loadReplies. Retry calls this method too.
	 */
	void refreshDetail()
	{
		if (currentItem != null && itemSource != 5)
		{
			showOrHideDetail(false);
			updateManager.refreshItem(currentItem, true, 4);
		}
		else
		{
			loadReplies(itemSource);
		}
	}

	/**
	 * 显示已删除
	 */
	public void showNoDataView()
	{
		if (noDataView == null)
		{
			RelativeLayout relative = new RelativeLayout(context);
			innerContentView.addView(relative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			noDataView = NoDataViewFactory.createView(context, relative,
					NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.DELETE_ARTICLE),
					NoDataViewFactory.EmptyViewHint.create(context.getString(R.string.comment_deleted_tip)),
					null, true);
			noDataView.findViewById(R.id.iv_no_data_img);
			UIUtils.updateLayoutMargin(noDataView.findViewById(R.id.iv_no_data_img), -3, 0, -3, -3);
		}
		noDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads comments on the first update; after that it only signals that the view is ready. It
	 * then shows the detail in its non-hidden state.
	 */
	@Override
	public void onItemUpdated(long groupId)
	{
		if (!isActive())
		{
			return;
		}

		if (groupId != this.itemId)
		{
			return;
		}

		if (commentFragment != null)
		{
			commentFragment.refreshUpdate();
			if (!commentFragment.isCommentsLoaded())
			{
				commentFragment.loadCommentsIfReady();
			}
			else
			{
				commentFragment.onReady();
			}
		}
		scheduleShowDetail(false);
	}

	/**
	 * Ignored until the embedded view exists; the count shown in the header is refreshed after the
	 * comment is removed.
	 */
	@Override
	public void onItemDeleted(long commentId)
	{
		if (commentId <= 0 || commentFragment == null)
		{
			return;
		}

		if (commentFragment != null)
		{
			commentFragment.removeComment(commentId);
			commentFragment.refreshUpdate();
		}
	}

	/**
	 * true releases and drops the embedded view, hides its container and shows the deleted
	 * placeholder. false refreshes an existing view or creates one. Any earlier placeholder is
	 * hidden first, so the hidden case shows it again.
	 */
	private void showOrHideDetail(boolean hidden)
	{
		hideNoDataView();
		if (commentFragment != null)
		{
			if (hidden)
			{
				commentFragment.release();
				commentFragment = null;
				UIUtils.setViewVisibility(containerLayout, View.GONE);
				showNoDataView();
			}
			else
			{
				commentFragment.refreshUpdate();
			}
		}
		else if (hidden)
		{
			showNoDataView();
		}
		else
		{
			UIUtils.setViewVisibility(containerLayout, View.VISIBLE);
			showCommentFragment();
		}
	}

	/**
	 * Example: source 5 with commentId 7 submits a task for id 7 and shows no progress spinner;
	 * source 4 with itemId 42 submits 42 and shows the spinner. A non-positive id submits nothing
	 * and leaves the retry button as it is.
	 */
	void loadReplies(int source)
	{
		long id = itemId;
		if (source == 5)
		{
			id = commentId;
		}
		if (id > 0)
		{
			if (updateManager != null)
			{
				updateManager.submitItemTask(id, source);
			}
			if (source != 5 && progressView != null)
			{
				UIUtils.setViewVisibility(progressView, View.VISIBLE);
			}
			if (retryView != null)
			{
				UIUtils.setViewVisibility(retryView, View.GONE);
			}
		}
	}

	/**
	 * A match on the current item's forward group hides the progress and switches to the deleted
	 * placeholder.
	 */
	@Override
	public void collectRelatedIds(long groupId, Set<Long> ids)
	{
		if (!isActive())
		{
			return;
		}

		if (currentItem != null && currentItem.forwardGroup != null && currentItem.forwardGroup.groupId == groupId)
		{
			UIUtils.setViewVisibility(progressView, View.GONE);
			scheduleShowDetail(true);
		}
	}

	@Override
	public void onCommentDeleted(long groupId)
	{
		if (!isActive())
		{
			return;
		}

		// A report for this update's id also switches to the deleted placeholder.
		if (groupId == itemId)
		{
			UIUtils.setViewVisibility(progressView, View.GONE);
			scheduleShowDetail(true);
		}
	}

	/**
	 * The choice is applied at once while the dialog is showing; otherwise only the latest call is
	 * kept, because a later call overwrites both pending fields.
	 */
	private void scheduleShowDetail(boolean hidden)
	{
		if (isDialogShowing())
		{
			showOrHideDetail(hidden);
		}
		else
		{
			pendingHide = true;
			pendingHideAnimated = hidden;
		}
	}

	private void applyTitleBarStyle()
	{
		Resources res = context.getResources();
		UIUtils.updateLayout(titleBar, -3, res.getDimensionPixelSize(R.dimen.material_comment_title_bar_height));
		closeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, R.drawable.material_ic_close_black_87), null, null, null);
		closeButton.setPadding(res.getDimensionPixelSize(R.dimen.comment_dialog_padding), 0, res.getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0);
		RippleCompat.setBorderlessBackground(closeButton);

		// position align vertical center
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(res.getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0, 0);
		titleView.setLayoutParams(params);

		titleView.setTextSize(17);
		titleView.setTextColor(res.getColor(R.color.material_black_87));

		// The flat window-background colour is used from Lollipop on; earlier versions use a
		// drawable instead.
		if (ActivityUtils2.isLollipopOrAbove())
		{
			titleBar.setBackgroundColor(res.getColor(R.color.material_default_window_bg));
		}
		else
		{
			UIUtils.setViewBackground(titleBar, R.drawable.material_title_bg);
		}
		// The title bar gets 2dp of elevation and the whole sheet is raised 16dp, so the sheet
		// draws above sibling views.
		ViewCompat.setElevation(titleBar, UIUtils.dip2Px(context, 2));
		ViewCompat.setTranslationZ(rootView, UIUtils.dip2Px(context, 16));
	}
}
