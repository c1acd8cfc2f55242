/*
 * A base fragment for a pull-to-refresh recycler feed. It holds the list of cells, routes item
 * clicks and menu actions, logs ad events, runs the dislike flow and shows refresh tips in the
 * pull header. Every change to the list goes through refreshList. Click handlers, the dislike flow
 * and the AppData or command-handler callbacks change `items` or flag cells, and refreshList then
 * drops removed cells, moves the last-read and marked keys, and pushes the result to the adapter.
 * The lifecycle order matters: onCreateView fetches AppData, onViewCreated wires the views,
 * onActivityCreated resets state and registers listeners, and onDestroy undoes those
 * registrations. Subclasses supply the layout, toasts, item actions, paging and a post-update
 * hook.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionConfig;
import com.ss.android.action.ActionSender;
import com.ss.android.action.comment.dialog.CommentDialog;
import com.ss.android.ad.model.RefreshAd;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.dislike.ActionHelper;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedListUtils;
import com.ss.android.article.base.feature.feed.model.CellExtra;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenter;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedAdapterView;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.BaseButtonAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PhoneActionItem;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator;
import com.ss.android.article.base.feedlist.ArticleListListener;
import com.ss.android.article.base.ui.AnimationHelpers;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.RefreshHeaderAnimator;
import com.ss.android.article.base.utils.DislikeCache;
import com.ss.android.article.base.utils.UrlUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.CompletionListener;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.kids.ui.KidViewHolder;
import com.ss.android.model.Item;
import com.ss.android.model.ItemAction;
import com.ss.android.model.ItemId;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.browser.AdDownloadHelper;
import com.ss.android.newmedia.browser.UrlConverter;
import com.ss.android.newmedia.helper.ListItemUtils;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to AppData for article removal and saving, and to ArticleCommandHandler for group
 * changes, so feed cells stay in step with actions taken elsewhere. It also acts as the
 * FeedAdapterCallback that item views call back into. The handler is bound to the main looper, so
 * posted tip callbacks run on the UI thread.
 */
public abstract class BaseArticleListFragment extends BaseFragment implements WeakHandler.IHandler,
      PullToRefreshBase.f, com.handmark.pulltorefresh.library.f.a_2, AppData.ArticleChangeListener,
      ArticleCommandHandler.GroupListener, FeedAdapterCallback {
   private final int removeAnimDuration;
   private ArticleCommandHandler commandHandler;
   /**
    * Per-position visibility flags for cells. updateItem creates the cache on first use, so
    * isItemVisible answers false until something has been stored.
    */
   private DislikeCache<CellRef> dislikeCache;
   boolean viewReady;
   /**
    * The cell the dislike flow acts on. onItemAction or onGroupChangedWithFlag sets it, and
    * handleDislike clears it once it has finished.
    */
   protected CellRef pendingDislikeCell;
   /**
    * The last cell for which a dislike toast was shown, recorded by showDislikeToast.
    */
   protected CellRef lastDislikedCell;
   protected int pendingDislikePosition;
   protected long startTime;
   protected View rootView;
   public ExtendRecyclerView recyclerView;
   protected DiggAnimationView tipView;
   protected FeedAdapterView feedAdapter;
   protected List<CellRef> cachedItems;
   /**
    * The master list of cells. It is final and changed in place. The adapter receives either this
    * list or, in two-feed mode, a paired copy built from it.
    */
   public final List<CellRef> items;
   /**
    * Its position field is used as the anchor index when the listener callbacks refresh the list.
    */
   protected final FeedListResult listResult;
   public boolean loading;
   protected boolean refreshing;
   protected PullToRefreshRecyclerView pullRefreshView;
   protected int page;
   protected AppData appData;
   public Context context;
   /**
    * Posts hideTipRunnable with a delay. onDestroy drops every pending callback and message on it.
    */
   protected WeakHandler handler;
   protected WindowManager windowManager;
   protected ActionSender actionSender;
   protected ActionConfig feedLoader;
   protected AccountManager accountManager;
   protected CommentDialog commentDialog;
   protected FeedTimer feedTimer;
   public BaseArticleListFragment.FooterHolder footerHolder;
   /**
    * Default pull-header tip text. showRefreshTip fills it from a string resource the first time
    * it is empty.
    */
   protected String refreshTipText;
   protected RefreshHeaderAnimator headerAnimator;
   protected RefreshAd refreshAd;
   protected boolean dataLoaded;
   protected boolean lastReadEnabled;
   /**
    * Key of a highlighted cell. When refreshList removes that cell, the key moves to the next cell
    * that is kept.
    */
   protected String markedCellKey;
   protected long lastRefreshTime;
   /**
    * Set just before a disliked cell is removed at once, and reset to false at the end of every
    * refreshList. Only code that runs inside that refresh, such as onListUpdated, sees the
    * captured value.
    */
   protected boolean hadPlaceholderCell;
   protected int scrollState;
   protected NoDataView noDataView;
   protected LoadingFlashView loadingView;
   protected boolean pendingRefresh;
   protected SubscribedVideoPgcManager pgcManager;
   protected ActionConfig actionConfig;
   protected CommentPresenter commentPresenter;
   protected boolean firstShow;
   protected CompletionListener completionListener;
   /**
    * When true, positions are resolved through ListItemUtils against `items`, and the adapter
    * receives paired items. Cells with videoStyle 2 are also kept out of dislike removal.
    */
   protected boolean twoFeedMode;
   protected int listStyle;
   protected boolean userVisible;
   protected NotificationListener notificationListener;
   /**
    * Collapses the refresh tip. showTip posts it with a delay, and every new tip or header
    * dismissal removes it first.
    */
   protected Runnable hideTipRunnable;
   private View.OnClickListener reloadClickListener;
   protected AnimationHelpers.AnimationFinishCallback animationFinishCallback;

   /**
    * The handler and the listener objects are built here, before any view exists, so each one is
    * bound to this instance for the fragment's whole life. page starts at 1 and removeAnimDuration
    * at 200.
    */
   public BaseArticleListFragment() {
      this.removeAnimDuration = 200;
      this.pendingDislikeCell = null;
      this.lastDislikedCell = null;
      this.pendingDislikePosition = 0;
      this.startTime = 0L;
      this.items = new ArrayList<>();
      this.listResult = new FeedListResult();
      this.loading = false;
      this.refreshing = false;
      this.page = 1;
      this.handler = new WeakHandler(Looper.getMainLooper(), this);
      this.dataLoaded = false;
      this.scrollState = 0;
      this.firstShow = true;
      this.notificationListener = new FeedEventListener(this);
      this.hideTipRunnable = new HideTipTask(this);
      this.reloadClickListener = new FeedReloadClickListener(this);
      this.animationFinishCallback = new FeedAnimatorListener(this);
   }

   /**
    * Both overloads end in the subclass's showToast.
    */
   protected void showMessage(String message) {
      this.showMessage(message, true);
   }

   protected void showMessage(String message, boolean show) {
      this.showToast(message);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // AppData is fetched here because onActivityCreated registers on it and refreshList reads
      // it, and both run after this.
      this.appData = AppData.getInstance();
      return inflater.inflate(this.getLayoutResId(), container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Builds the view wiring. The list comes from the pull-to-refresh wrapper before scroll,
      // attach and touch listeners are added to it. The footer's holder starts paging through
      // loadMore, and scrolling stays enabled while a refresh runs.
      super.onViewCreated(view, savedInstanceState);
      LayoutInflater inflater = LayoutInflater.from(this.getActivity());
      this.rootView = view;
      this.loadingView = (LoadingFlashView)this.rootView.findViewById(R.id.empty_load_view);
      this.pullRefreshView = (PullToRefreshRecyclerView)this.rootView.findViewById(R.id.recycler_view);
      // The header animator gets whatever completionListener holds at this moment. The constructor
      // does not set that field.
      this.headerAnimator = new RefreshHeaderAnimator(this.rootView.getContext(), this.completionListener);
      this.pullRefreshView.setScrollingWhileRefreshingEnabled(true);
      this.recyclerView = this.pullRefreshView.getRefreshableView();
      this.recyclerView.addOnScrollListener(new FeedScrollListener(this));
      this.recyclerView.addOnChildAttachStateChangeListener(new FeedRecyclerListener(this));
      this.pullRefreshView.setOnViewScrollListener(this);
      View footer = inflater.inflate(R.layout.list_footer, this.recyclerView, false);
      View footerContent = footer.findViewById(R.id.ss_footer_content);
      this.footerHolder = this.new FooterHolder(footerContent);
      this.recyclerView.addFooterView(footer);
      this.pullRefreshView.setOnStartPullEventListener(this);
      this.recyclerView.setOnTouchListener(new FeedTouchListener(this));
   }

   protected void onPrepare() {
   }

   @Override
   public void z_() {
      if(this.headerAnimator != null) {
         this.handler.removeCallbacks(this.hideTipRunnable);
         this.headerAnimator.dismissHeader(this.pullRefreshView);
      }

   }

   /**
    * Does nothing before the view exists.
    */
   public void setRefreshDisabled(boolean disabled) {
      if(this.pullRefreshView != null) {
         this.pullRefreshView.setDisableTemporarily(disabled);
      }

   }

   public void onPageVisible() {
   }

   @Override
   public void onStop() {
      super.onStop();
      if(this.noDataView != null) {
         this.noDataView.clearBackground();
      }

   }

   public void hideLoading() {
      if(this.loadingView != null) {
         this.loadingView.stopAnim();
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.loading = false;
      this.refreshing = false;
      this.dataLoaded = false;
      this.context = this.getActivity();
      this.items.clear();
      this.listResult.reset();
      this.windowManager = (WindowManager)this.context.getSystemService("window");
      this.feedLoader = new ActionConfig(this.context);
      this.actionSender = new ActionSender(this.context);
      this.feedTimer = new FeedTimer(this.getActivity());
      this.accountManager = AccountManager.getInstance();
      this.commandHandler = ArticleCommandHandler.getInstance(this.context);
      this.commandHandler.addListener(this);
      this.appData.addListener(this);
      this.pgcManager = SubscribedVideoPgcManager.getInstance(this.getActivity());
      EventBus.register(AppConstants.NOTIFICATION_TYPE, this.notificationListener);
   }

   @Override
   public void onResume() {
      // The feed timer is started before super.onResume, and onDestroy stops it.
      if(this.feedTimer != null) {
         this.feedTimer.start();
      }

      super.onResume();
   }

   @Override
   public boolean isItemVisible(int position, CellRef cellRef) {
      boolean visible;
      if(this.dislikeCache != null) {
         visible = this.dislikeCache.get(position, cellRef);
      } else {
         visible = false;
      }

      return visible;
   }

   @Override
   public void updateItem(int position, CellRef cellRef, boolean visible) {
      if(this.dislikeCache == null) {
         this.dislikeCache = new DislikeCache<>();
      }

      this.dislikeCache.put(position, cellRef, visible);
   }

   /**
    * Hides the no-data view (8 is View.GONE) and shows the list (0 is View.VISIBLE). refreshList
    * calls it whenever the list is not being shown as empty.
    */
   public void setPendingDislikeState() {
      if(this.noDataView != null) {
         this.noDataView.setVisibility(8);
      }

      UIUtils.setViewVisibility(this.recyclerView, 0);
   }

   public void showNoData() {
      // The no-data view is created lazily with the reload listener. If creation yields null, the
      // list stays as it is.
      if(this.noDataView == null) {
         this.noDataView = ViewUtils.createNoDataView(this.getView(), this.reloadClickListener);
         if(this.noDataView == null) {
            return;
         }
      }

      UIUtils.setViewVisibility(this.loadingView, 8);
      UIUtils.setViewVisibility(this.recyclerView, 8);
      // bringToFront puts the no-data view above its siblings in the shared parent.
      this.noDataView.bringToFront();
      this.noDataView.setVisibility(0);
   }

   @Override
   public void onDestroy() {
      // Mirrors onActivityCreated and onResume by stopping the timer and removing every
      // registration.
      if(this.feedTimer != null) {
         this.feedTimer.stop();
      }

      EventBus.unregister(AppConstants.NOTIFICATION_TYPE, this.notificationListener);
      this.commentDialog = null;
      if(this.commandHandler != null) {
         this.commandHandler.removeListener(this);
      }

      if(this.appData != null) {
         this.appData.removeListener(this);
      }

      // The null token removes every pending callback and message, including hideTipRunnable, so
      // no tip code runs after destruction.
      this.handler.removeCallbacksAndMessages(null);
      if(this.headerAnimator != null) {
         this.headerAnimator.cancelAnimation();
      }

      super.onDestroy();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Results are forwarded to the superclass only once the view exists.
      if(this.isViewCreated()) {
         super.onActivityResult(requestCode, resultCode, data);
      }

   }

   protected String getCategoryName() {
      return null;
   }

   @Override
   public void onItemBind(int position, View view, PlayState playState) {
      if(ClickUtils.isNotFastClick() && this.feedAdapter != null) {
         // A null playState becomes an all-false PlayState, so later code can read its flags
         // without checking.
         if(playState == null) {
            playState = new PlayState(false, false, null);
         }

         this.logItemClick(position, playState.autoPlay);
         Object item;
         // In two-feed mode, adapter rows hold pairs, so the position is looked up against `items`
         // through ListItemUtils instead of the adapter.
         if(this.twoFeedMode) {
            item = ListItemUtils.getItem(this.getItems(), position);
         } else {
            item = this.feedAdapter.getItem(position);
         }

         if(item instanceof CellRef) {
            CellRef cellRef = (CellRef)item;
            cellRef.markClicked();
            // A phone-action ad cell (type 0, displayType 3) only logs here. With adType 1 it logs
            // both detail_show and show_over, and control then continues to the article branch
            // below.
            if(cellRef.cellType == 0 && cellRef.displayType == 3) {
               PhoneActionItem phoneItem = cellRef.actionAd;
               if(phoneItem != null && phoneItem.isValid()) {
                  JSONObject extra = new JSONObject();
                  try {
                     extra.put("log_extra", TextUtils.isEmpty(phoneItem.mLogExtra) ? "" : phoneItem.mLogExtra);
                  } catch (Exception e) {
                  }

                  if(cellRef.actionAd.adType == 1) {
                     EventLogger.onEvent(this.context, "feed_call", "detail_show", phoneItem.mId, phoneItem.adType, extra);
                     EventLogger.onEvent(this.context, "embeded_ad", "show_over", phoneItem.mId, phoneItem.adType, extra);
                  }
               }
            } else if(cellRef.cellType == 0 && cellRef.article.mBaseBtnAd != null
                  && cellRef.article.mBaseBtnAd instanceof BaseButtonAd) {
               BaseButtonAd buttonAd = (BaseButtonAd)cellRef.article.mBaseBtnAd;
               if("action".equals(buttonAd.buttonType)) {
                  JSONObject extra = new JSONObject();
                  try {
                     extra.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                     AdDownloadHelper.appendAdExtra(extra);
                     EventLogger.onEvent(this.context, "feed_call", "detail_show", buttonAd.mId, buttonAd.adType, extra);
                  } catch (Exception e) {
                  }
               } else if("app".equals(buttonAd.buttonType)) {
                  JSONObject extra = new JSONObject();
                  AdDownloadHelper.appendAdExtra(extra);
                  try {
                     extra.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                     EventLogger.onEvent(this.context, "feed_download_ad", "detail_show", buttonAd.mId, buttonAd.adType, extra);
                  } catch (Exception e) {
                  }
               } else if("web".equals(buttonAd.buttonType)) {
                  JSONObject extra = new JSONObject();
                  try {
                     extra.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                     AdDownloadHelper.appendAdExtra(extra);
                     EventLogger.onEvent(this.context, "embeded_ad", "detail_show", buttonAd.mId, buttonAd.adType, extra);
                  } catch (Exception e) {
                  }
               }

               // Button ads end here, so handleItemAction is never reached for them.
               this.openBrowser(this.context, buttonAd);
               return;
            }

            if(cellRef.isArticle() || cellRef.cellType == -3) {
               Article article = cellRef.article;
               if(article != null) {
                  // Click-tracking URLs are fired only for ad cells, meaning those with an adId
                  // above 0.
                  if(cellRef.adId > 0L) {
                     UrlOpener.trackUrls(cellRef.adClickTrackUrls, this.context);
                  }

                  if(!StringUtils.isEmpty(article.mOpenUrl)) {
                     JSONObject extra = new JSONObject();

                     try {
                        extra.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                     } catch (Exception e) {
                     }

                     AdDownloadHelper.appendAdExtra(extra);
                     // The open_url is converted first. Any extra params from getExtraParams are
                     // then appended: with "a=1" returned, the converted URL gets a=1 added
                     // through UrlUtils.appendParams.
                     String url = UrlConverter.convert(article.mOpenUrl);

                     try {
                        String params = this.getExtraParams();
                        String openUrl = !StringUtils.isEmpty(params)
                              ? UrlUtils.appendParams(url, params, null) : url;
                        // A successful open logs open_url_success and ends the tap. A false result
                        // or a thrown exception logs open_url_fail, and the tap goes on to
                        // handleItemAction.
                        if(UrlOpener.openUrl(this.getActivity(), openUrl)) {
                           EventLogger.onEvent(this.context, "embeded_ad", "open_url_success", cellRef.adId, 1L, extra);
                           return;
                        }
                     } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article with open_url " + article.mOpenUrl + " " + e);
                     }

                     EventLogger.onEvent(this.context, "embeded_ad", "open_url_fail", cellRef.adId, 1L, extra);
                  }

                  if(article.getDisplayType() != 0) {
                  }

                  this.handleItemAction(position, cellRef, view, playState);
               }
            }
         }
      }

   }

   /**
    * Null by default, which makes onItemBind open the converted URL unchanged.
    */
   public String getExtraParams() {
      return null;
   }

   public void openBrowser(Context context, BaseButtonAd ad) {
      // Opens only when isHttpUrl accepts mWebUrl, and does nothing when the context or ad is
      // null.
      if(context != null && ad != null && ErrorClassifier.isHttpUrl(ad.mWebUrl)) {
         Intent intent = new Intent(context, BrowserActivity.class);
         intent.setData(Uri.parse(ad.mWebUrl));
         if(!StringUtils.isEmpty(ad.mWebTitle)) {
            intent.putExtra("title", ad.mWebTitle);
         }

         // The download extras are added only while the AppData browser-app-ad switch is on. The
         // title and use_swipe extras are added in all cases.
         if(AppData.getInstance().isBrowserAppAdEnabled()) {
            intent.putExtra("bundle_is_from_app_ad", true);
            intent.putExtra("bundle_app_ad_from", 2);
            intent.putExtra("bundle_download_url", ad.mDownloadUrl);
            intent.putExtra("bundle_download_app_name", ad.mAppName);
            intent.putExtra("bundle_download_app_extra", String.valueOf(ad.mId));
            intent.putExtra("bundle_download_app_log_extra", ad.mLogExtra);
            intent.putExtra("package_name", ad.mPackage);
            intent.putExtra("bundle_app_package_name", ad.mPackage);
            intent.putExtra("ad_id", ad.mId);
         }

         intent.putExtra("use_swipe", true);
         context.startActivity(intent);
      }

   }

   private void logItemClick(int position, boolean autoPlay) {
      // Logs only for ad articles, meaning the cell is an article with group id above 0 and adId
      // above 0. Cells with a BaseButtonAd are logged as click_landingpage, all others as click.
      // If building the extra JSON throws, the event is sent with a null extra.
      if(this.getActivity() != null) {
         Object item;
         if(this.twoFeedMode) {
            item = ListItemUtils.getItem(this.getItems(), position);
         } else {
            item = this.feedAdapter.getItem(position);
         }

         if(item instanceof CellRef) {
            CellRef cellRef = (CellRef)item;
            if(cellRef.article != null && cellRef.isArticle() && cellRef.article.mGroupId > 0L && cellRef.adId > 0L) {
               JSONObject extra = new JSONObject();
               try {
                  extra.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                  AdDownloadHelper.appendAdExtra(extra);
               } catch (Exception e) {
                  extra = null;
               }

               if(cellRef.cellType == 0 && cellRef.article.mBaseBtnAd != null
                     && cellRef.article.mBaseBtnAd instanceof BaseButtonAd) {
                  EventLogger.onEvent(this.context, "embeded_ad", "click_landingpage", cellRef.adId, 0L, extra);
               } else {
                  EventLogger.onEvent(this.context, "embeded_ad", "click", cellRef.adId, 0L, extra);
               }
            }
         }
      }

   }

   @Override
   public void onItemEvent(int position, View view, Object... args) {
   }

   @Override
   public void onItemAction(int position, View view, int actionType, ActionHelper.ActionCallback callback) {
      if(this.feedAdapter != null) {
         Object item;
         if(this.twoFeedMode) {
            item = ListItemUtils.getItem(this.getItems(), position);
         } else {
            item = this.feedAdapter.getItem(position);
         }

         CellRef cellRef;
         if(item instanceof CellRef) {
            cellRef = (CellRef)item;
         } else {
            cellRef = null;
         }

         if(cellRef != null) {
            this.pendingDislikeCell = CellRef.resolveWeak(cellRef);
            this.pendingDislikePosition = position;
            switch(actionType) {
            case 0:
               if(cellRef.article == null && cellRef.actionAd == null) {
                  return;
               }
               break;
            case 10:
               if(cellRef.adId <= 0L) {
                  return;
               }
               break;
            default:
               break;
            }

            JSONObject extra = JsonUtils.build("position", "list", "section", "list_more");
            // Cells without an article, such as ad-only cells, report group id 0.
            Long groupId = cellRef.article != null ? cellRef.article.mGroupId : 0L;

            // With no filter words there is no reason to choose, so the dislike is applied at once
            // with a toast. Otherwise the reason dialog opens, and FeedActionDoneCallback wraps
            // the caller's callback.
            if(cellRef.filterWords.size() == 0) {
               EventLogger.onEvent(this.context, "dislike", "menu_no_reason", groupId.longValue(), 0L, extra);
               this.handleDislike(true, null);
            } else {
               EventLogger.onEvent(this.context, "dislike", "menu_with_reason", groupId.longValue(), 0L, extra);
               ActionHelper dislikeDialog = new ActionHelper(this.getActivity(), cellRef);
               dislikeDialog.setActionCallback(new FeedActionDoneCallback(this, callback));
               dislikeDialog.show();
            }
         }
      }

   }

   @Override
   public AutoPlayCoordinator getAutoPlayCoordinator() {
      return null;
   }

   @Override
   public List<CellRef> getItems() {
      return this.items;
   }

   @Override
   public void onItemClick(int position, View view) {
      this.onItemBind(position, view, new PlayState(true, false, null));
   }

   @Override
   public boolean isFeedShown() {
      return true;
   }

   public void refreshFeedAdapter() {
      if(this.feedAdapter != null) {
         this.feedAdapter.notifyDataSetChanged();
      }

   }

   protected void onBeforeDislike() {
   }

   protected void handleDislike(boolean showToast, String section) {
      // Flips the dislike state of pendingDislikeCell, reports it, and removes the cell from the
      // list if it ended up disliked. The flip works by cell type. Type 0 toggles
      // article.mUserDislike, so a second call undoes the first. Type 10 toggles cell.dislike.
      // Type 25 always sets dislike. For any other type, disliked stays false. After that, the
      // server action and the database delete are sent whichever way the state moved.
      if(this.pendingDislikeCell != null) {
         this.onBeforeDislike();
         int cellType = this.pendingDislikeCell.cellType;
         boolean disliked = false;
         if(cellType == 0) {
            Item item = this.pendingDislikeCell.article;
            if(item == null) {
               // Returns without clearing pendingDislikeCell.
               return;
            }

            item.mUserDislike = !item.mUserDislike;
            boolean userDislike = item.mUserDislike;
            JSONObject extra = new JSONObject();
            String label = "confirm_no_reason";
            try {
               // A null or empty section means the dislike came from the list, and any other value
               // means it came from a detail page.
               if(TextUtils.isEmpty(section)) {
                  extra.put("position", "list");
               } else {
                  extra.put("position", "detail");
                  extra.put("section", section);
               }

               if(this.pendingDislikeCell.filterWords.size() > 0) {
                  JSONArray reasons = new JSONArray();
                  boolean hasSelected = false;
                  for(FilterWord filterWord : this.pendingDislikeCell.filterWords) {
                     if(filterWord.isSelected) {
                        hasSelected = true;
                        reasons.put(filterWord.id);
                     }
                  }

                  // The label becomes confirm_with_reason only when at least one filter word is
                  // selected. Having filter words without a selection still logs
                  // confirm_no_reason.
                  if(hasSelected) {
                     label = "confirm_with_reason";
                     extra.put("dislike_reason", reasons);
                  }
               }
            } catch (JSONException e) {
            }

            EventLogger.onEvent(this.context, "dislike", label, item.mGroupId, 0L, extra);
            disliked = userDislike;
         } else if(cellType == 10) {
            this.pendingDislikeCell.dislike = !this.pendingDislikeCell.dislike;
            disliked = this.pendingDislikeCell.dislike;
            long adId = this.pendingDislikeCell.adId;
            this.showMessage("dislike_menu", false);
            JSONObject extra = new JSONObject();
            AdDownloadHelper.appendAdExtra(extra);

            try {
               extra.put("log_extra", TextUtils.isEmpty(this.pendingDislikeCell.logExtra) ? "" : this.pendingDislikeCell.logExtra);
            } catch (JSONException e) {
            }

            EventLogger.onEvent(this.context, "dislike", "confirm_with_reason", adId, 0L, extra);
            EventLogger.onEvent(this.context, "feed_download_ad", "dislike", adId, 0L, extra);
         } else if(cellType == 25) {
            disliked = true;
            this.pendingDislikeCell.dislike = true;
         }

         this.sendDislikeAction();
         boolean handled;
         // Removal happens only when the cell is now disliked, and in two-feed mode only for cells
         // whose videoStyle is not 2.
         if(disliked && (!this.twoFeedMode || this.pendingDislikeCell.videoStyle != 2)) {
            if(showToast) {
               this.showDislikeToast(this.pendingDislikeCell);
            }

            boolean removeNow = true;
            boolean animating = false;
            // Maps the cell to a child view. With 1 header and visible list positions 5 to 9, the
            // adapter window is 4 to 8, and a cell at adapter index 6 is child 2. A cell that is
            // not found (index -1) or is off screen is removed at once instead of animated.
            int adapterPosition = this.feedAdapter.indexOfItem(this.pendingDislikeCell);
            int headerCount = this.recyclerView.getHeaderViewsCount();
            int firstVisible = this.recyclerView.getFirstVisiblePosition() - headerCount;
            int lastVisible = this.recyclerView.getLastVisiblePosition() - headerCount;
            if(adapterPosition >= 0 && adapterPosition >= firstVisible && adapterPosition <= lastVisible) {
               int childIndex = adapterPosition - firstVisible;
               if(childIndex >= 0 && childIndex < this.recyclerView.getChildCount()) {
                  animating = true;
                  removeNow = false;
                  // Visible item collapses first; the finish callback removes it.
                  View child = this.recyclerView.getChildAt(childIndex);
                  // The height animates from its current value down to 1 over 200 ms.
                  // animationFinishCallback runs when it ends, and completionListener is passed to
                  // the height updater.
                  ValueAnimator animator = ValueAnimator.ofInt(child.getHeight(), 1).setDuration(200L);
                  animator.addListener(new AnimationHelpers.CallbackAnimatorListener(child, this.animationFinishCallback));
                  animator.addUpdateListener(new AnimationHelpers.HeightUpdateListener(child, this.completionListener));
                  animator.start();
                  // The adapter keeps the running animator together with the child view.
                  this.feedAdapter.putAnimation(child, animator);
               }
            }

            handled = animating;
            if(removeNow) {
               // The placeholder state is captured before removal. refreshList then redraws and
               // resets it.
               this.hadPlaceholderCell = this.hasPlaceholderCell();
               this.items.remove(this.pendingDislikeCell);
               this.refreshList();
               handled = true;
            }
         } else {
            handled = false;
         }

         // When nothing was removed or animated, for example on an undo, the adapter still redraws
         // so the cell shows its toggled state.
         if(!handled && this.feedAdapter != null && (!this.twoFeedMode || this.pendingDislikeCell.videoStyle != 2)) {
            this.feedAdapter.notifyDataSetChanged();
         }

         ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(this.context);
         // The delete is queued only for cell types isValidType accepts, keyed by the cell key and
         // category.
         if(dbHelper != null && CellRef.isValidType(cellType)) {
            dbHelper.enqueueCellDelete(cellType, this.pendingDislikeCell.cellKey, this.pendingDislikeCell.category);
         }

         this.pendingDislikeCell = null;
         // Two-feed mode rebuilds the pairs after every dislike, because removing one cell shifts
         // its partner.
         if(this.twoFeedMode) {
            this.refreshList();
         }
      }

   }

   /**
    * True when any cell in `items` has cellType -1, and false for an empty list.
    */
   protected boolean hasPlaceholderCell() {
      if(this.items != null && this.items.size() > 0) {
         Iterator<CellRef> iterator = this.items.iterator();

         while(iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            if(cellRef != null && cellRef.cellType == -1) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   protected void showDislikeToast(CellRef cellRef) {
      // Does nothing before the view exists. The message differs for logged-in and anonymous
      // users.
      if(this.isViewCreated() && cellRef != null) {
         this.lastDislikedCell = cellRef;
         int messageRes;
         if(this.accountManager != null && this.accountManager.isLogin()) {
            messageRes = R.string.toast_dislike_success;
         } else {
            messageRes = R.string.toast_dislike_success_anonymous;
         }

         ToastUtils.showToast(this.getActivity(), messageRes);
      }

   }

   /**
    * When this returns false, refreshList keeps articles marked mUserDislike but still drops
    * deleted ones.
    */
   protected boolean shouldRemoveDisliked() {
      return true;
   }

   @Override
   public void handleMessage(Message message) {
   }

   /**
    * -1 means no anchor cell, so the returned value is -1 unless the caller gave a position.
    */
   protected final int refreshList() {
      return this.refreshList(-1, true);
   }

   protected final int refreshList(int position) {
      return this.refreshList(position, true);
   }

   /**
    * Tags each attached child with item_reuse_tag set to TRUE. refreshList does this when it is
    * told the data has not changed.
    */
   public void markChildrenReusable() {
      if(this.recyclerView != null) {
         int childCount = this.recyclerView.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            this.recyclerView.getChildAt(i).setTag(R.id.item_reuse_tag, Boolean.TRUE);
         }

      }
   }

   protected final int refreshList(int position, boolean dataChanged) {
      // Removes cells that should leave the list and passes the result to the adapter. Types are
      // handled one by one. Type 0 articles go when deleted or disliked. Type -3 goes for deleted
      // local UGC. Type 10 goes when disliked or hidden by its AdModel. Type 25 goes when disliked
      // or when its extra is dismissed. Any cell whose updateState sets pendingRemove also goes
      // and is removed from AppData. The return value is the anchor's new index. With anchor
      // position 5 and cells 1 and 3 removed, the result is 3. If the anchor itself was removed, 5
      // is returned unchanged.
      if(this.items != null) {
         if(!dataChanged) {
            this.markChildrenReusable();
         }

         CellRef anchorCell;
         if(position >= 0 && position < this.items.size()) {
            anchorCell = this.items.get(position);
         } else {
            anchorCell = null;
         }

         boolean removeDisliked = this.shouldRemoveDisliked();
         Iterator<CellRef> iterator = this.items.iterator();
         FeedPresenter.LastRead lastRead;
         if(this.isLastReadEnabled()) {
            // Last-read is looked up once, before the loop, under the category key.
            lastRead = this.appData.getFeedPresenter().getLastRead(this.getCategoryKey());
         } else {
            lastRead = null;
         }

         boolean anyRemoved = false;
         boolean moveLastRead = false;
         boolean moveMarkedKey = false;

         while(iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            if(cellRef != null) {
               boolean removed = false;
               if(cellRef.cellType == 0) {
                  if(cellRef.isArticle() && cellRef.article != null
                        && (cellRef.article.mDeleted || removeDisliked && cellRef.article.mUserDislike)
                        && (!this.twoFeedMode || cellRef.videoStyle != 2)) {
                     iterator.remove();
                     removed = true;
                  }
               } else if(cellRef.cellType == -3) {
                  if(cellRef.article != null && cellRef.article.mUgcFromLocal && cellRef.article.mDeleted) {
                     iterator.remove();
                     removed = true;
                  }
               } else if(cellRef.cellType == 10) {
                  if(cellRef.dislike) {
                     iterator.remove();
                     removed = true;
                  } else {
                     AdModel adModel = cellRef.appAd;
                     if(adModel != null && adModel.checkHide(this.context)) {
                        iterator.remove();
                        removed = true;
                     }
                  }
               } else if(cellRef.cellType == 25 && (cellRef.dislike || cellRef.hasCellExtra() && cellRef.feedArticle.dismissed)) {
                  iterator.remove();
                  removed = true;
               }

               cellRef.updateState();
               // The removed check avoids a second iterator.remove on a cell that was already
               // removed, which Iterator forbids.
               if(cellRef.pendingRemove) {
                  if(!removed) {
                     iterator.remove();
                  }
                  removed = true;
                  this.appData.removeCell(cellRef);
               }

               if(!anyRemoved && removed) {
                  anyRemoved = true;
               }

               // A removed cell passes its last-read mark and marked key on to the next kept cell.
               if(!removed && moveLastRead) {
                  // moveLastRead is set only when lastRead is non-null. The marker is kept, and
                  // the cell key becomes this kept cell's key.
                  this.appData.getFeedPresenter().setLastRead(this.getCategoryKey(), lastRead.marker, cellRef.cellKey);
                  moveLastRead = false;
               }

               if(removed && lastRead != null && lastRead.cellKey.equals(cellRef.cellKey)) {
                  this.appData.getFeedPresenter().clearLastRead(this.getCategoryKey());
                  moveLastRead = true;
               }

               if(!removed && moveMarkedKey) {
                  this.markedCellKey = cellRef.cellKey;
                  moveMarkedKey = false;
               }

               if(removed && !StringUtils.isEmpty(cellRef.cellKey) && cellRef.cellKey.equals(this.markedCellKey)) {
                  this.markedCellKey = null;
                  moveMarkedKey = true;
               }
            }
         }

         // Any removal forces a full adapter update, even when the caller passed false. The anchor
         // is then re-found by identity.
         if(anyRemoved) {
            dataChanged = true;
            if(anchorCell != null) {
               int index = this.items.indexOf(anchorCell);
               if(index >= 0) {
                  position = index;
               }
            }
         }

         if(this.feedAdapter != null) {
            if(dataChanged) {
               this.onItemsRefreshed(this.items);
               if(this.twoFeedMode) {
                  // Two-feed mode passes paired rows, built from `items`, to the adapter.
                  this.feedAdapter.setItems(TwoFeedListUtils.pairFeedItems(this.items));
               } else {
                  this.feedAdapter.setItems(this.items);
               }
            } else {
               this.feedAdapter.notifyDataSetChanged();
            }
         }

         // onListUpdated runs on every call. hadPlaceholderCell is reset only after it, so the
         // hook still sees the captured value.
         this.onListUpdated();
         this.hadPlaceholderCell = false;
         // The loading view is hidden only when the adapter received new data.
         if(this.loadingView != null && this.loadingView.getVisibility() == 0 && dataChanged) {
            this.loadingView.setVisibility(8);
         }

         // An empty list shows the no-data view unless the network helper reports it is busy. In
         // that case the list stays visible, so an in-flight load does not flash the empty state.
         if(this.items.isEmpty() && !NetworkUtils2.isBusy()) {
            this.showNoData();
         } else {
            this.setPendingDislikeState();
         }
      }

      return position;
   }

   protected void onItemsRefreshed(List<CellRef> items) {
   }

   protected void hideRefreshTip() {
      // Cancels any pending auto-hide before collapsing, so the two do not overlap.
      if(this.isViewCreated()) {
         this.handler.removeCallbacks(this.hideTipRunnable);
         this.headerAnimator.collapseHeader(this.pullRefreshView);
      }

   }

   /**
    * The short overloads use a 2000 ms auto-hide delay.
    */
   protected void showTip(int resId) {
      this.showTip(resId, true);
   }

   protected void showTip(int resId, boolean autoHide) {
      this.showTip(0, null, resId, autoHide, 2000L, false, 0);
   }

   protected void showTip(String message) {
      this.showTip(message, true);
   }

   protected void showTip(String message, boolean autoHide) {
      this.showTip(0, message, 0, autoHide, 2000L, false, 0);
   }

   protected void showTip(int type, String message, int resId, boolean autoHide, long delay, boolean forceShow, int priority) {
      // Shows only when the host is not a MainTabsHost or its canGoBack is true, the view exists,
      // and there is a message or a resource id above 0. A non-null message wins over resId.
      if((!(this.context instanceof MainTabsHost) || ((MainTabsHost)this.context).canGoBack()) && this.isViewCreated() && (message != null || resId > 0)) {
         this.handler.removeCallbacks(this.hideTipRunnable);
         String text = message == null ? this.getString(resId) : message;
         // Each new tip cancels the previous auto-hide and sets the text on the refresh view. The
         // hide is rescheduled only when autoHide is true.
         this.pullRefreshView.a(text);
         this.headerAnimator.hideHeader(this.pullRefreshView);
         if(autoHide) {
            this.handler.postDelayed(this.hideTipRunnable, delay);
         }
      }

   }

   protected void showRefreshTip(RefreshAd ad, boolean useDefault, int count) {
      // The ad is stored even when no tip is shown. The ad path runs only when useDefault is false
      // and count is above 0. It then needs a live activity, an ad and non-empty text. A
      // tipTemplate has "%s" replaced by the count, so "%s new" with 12 gives "12 new". Without
      // one, tipText is used. The tip lasts displaySeconds × 1000 ms, so 3 seconds is 3000 ms. If
      // the ad is null or the text is empty, nothing is shown.
      if(this.isViewCreated()) {
         this.refreshAd = ad;
         this.handler.removeCallbacks(this.hideTipRunnable);
         if(StringUtils.isEmpty(this.refreshTipText)) {
            this.refreshTipText = this.getString(R.string.ss_have_a_rest);
         }

         if(!useDefault && count > 0) {
            FragmentActivity activity = this.getActivity();
            if(activity != null && ad != null) {
               String text = "";
               if(!StringUtils.isEmpty(ad.tipTemplate)) {
                  text = ad.tipTemplate.replace("%s", String.valueOf(count));
               } else if(!StringUtils.isEmpty(ad.tipText)) {
                  text = ad.tipText;
               }

               if(!StringUtils.isEmpty(text)) {
                  this.showTip(1, text, 0, true, ad.displaySeconds * 1000L, false, 0);
                  EventLogger.onEvent(activity, "notify", "tips_show", ad.id, 0L);
                  UrlOpener.trackUrl(ad.trackUrl, this.getActivity());
               }
            }
         } else {
            // The default path shows the stored default text for 4000 ms.
            this.showTip(0, this.refreshTipText, 0, true, 4000L, false, 0);
         }
      }

   }

   protected void showRefreshTip(RefreshAd ad, boolean useDefault) {
      // A count of -1 always takes the default-text path.
      this.showRefreshTip(ad, useDefault, -1);
   }

   public void setScrollState(int state) {
      // The adapter is set focused only for state 2, and unfocused for every other state.
      this.scrollState = state;
      if(this.feedAdapter != null) {
         FeedAdapterView adapter = this.feedAdapter;
         boolean focused;
         if(state == 2) {
            focused = true;
         } else {
            focused = false;
         }

         adapter.setFocused(focused);
      }

   }

   public void onListScroll(int first, int visibleCount, int totalCount) {
   }

   @Override
   public void a(int left, int top, int oldLeft, int oldTop) {
   }

   /**
    * Called by onItemBind after ad handling, when no button ad or successful open_url has ended
    * the tap.
    */
   protected abstract void handleItemAction(int position, CellRef cellRef, View view, PlayState playState);

   /**
    * Receives every showMessage call.
    */
   protected abstract void showToast(String message);

   /**
    * Triggered through loadMore from the footer holder.
    */
   public abstract void onLoadMore();

   /**
    * Called at the end of every refreshList, after the adapter update and before the empty-state
    * check.
    */
   protected abstract void onListUpdated();

   protected abstract int getFeedType();

   /**
    * Inflated by onCreateView. It must contain empty_load_view and recycler_view, which
    * onViewCreated looks up.
    */
   protected abstract int getLayoutResId();

   protected void loadMore() {
      this.onLoadMore();
   }

   void refreshIfViewValid() {
      // Skips the refresh until the view exists, because refreshList touches the adapter and
      // views.
      if(this.isViewCreated()) {
         this.refreshList();
      }

   }

   @Override
   public void onArticleRemoved(Item item) {
      boolean found = true;
      if(item != null && item instanceof Article) {
         Article article = (Article)item;
         long groupId = article.mGroupId;
         if(groupId > 0L && this.items != null && !this.items.isEmpty()) {
            int index = 0;
            boolean hasDeleted = false;
            while(true) {
               if(index >= this.items.size()) {
                  found = false;
                  break;
               }

               CellRef cellRef = this.items.get(index);
               if(cellRef != null && cellRef.cellType == 0) {
                  Article cellArticle = cellRef.article;
                  if(cellArticle != null) {
                     if(cellArticle.mGroupId == groupId) {
                        if(cellArticle != article) {
                           cellArticle.updateItemFields(article);
                        }
                        break;
                     }

                     if(cellArticle.mDeleted) {
                        hasDeleted = true;
                     }
                  }
               }

               index++;
            }

            // This is (not found and nothing deleted) or inactive. Either one skips the refresh.
            if(!found && !hasDeleted || !this.isActive()) {
               return;
            }

            this.refreshList(this.listResult.position, hasDeleted);
         }
      }

   }

   @Override
   public void onArticleSaved(Item item) {
      if(item != null && item.mGroupId > 0L && this.items != null && !this.items.isEmpty()) {
         boolean changed = false;
         for(CellRef cellRef : this.items) {
            if(cellRef != null && cellRef.cellType == 0) {
               Article article = cellRef.article;
               if(article != null && !article.mDeleted && article.mGroupId == item.mGroupId) {
                  article.mDeleted = true;
                  changed = true;
               }
            }
         }

         if(this.feedAdapter != null && changed && this.isActive()) {
            this.refreshList(this.listResult.position, true);
         }
      }

   }

   @Override
   public void onGroupRemoved(long adId) {
      if(adId > 0L && this.items != null && !this.items.isEmpty()) {
         Iterator<CellRef> iterator = this.items.iterator();
         boolean changed = false;
         while(iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            if(cellRef != null && cellRef.adId > 0L && cellRef.adId == adId) {
               iterator.remove();
               this.appData.removeCell(cellRef);
               changed = true;
            }
         }

         if(this.feedAdapter != null && changed && this.isActive()) {
            this.refreshList(this.listResult.position, true);
         }
      }

   }

   /**
    * true stores the current time, and false resets it to 0.
    */
   public void markStartTime(boolean start) {
      long time;
      if(start) {
         time = System.currentTimeMillis();
      } else {
         time = 0L;
      }

      this.startTime = time;
   }

   protected void scrollToItem(int index) {
      // Converts an `items` index to a list position by adding the header count. With 1 header,
      // index 4 becomes 5. It scrolls only when that position is above the first visible position,
      // or below the last visible one while still under getCount.
      if(this.feedAdapter != null && index >= 0 && index < this.items.size()) {
         int position = this.recyclerView.getHeaderViewsCount() + index;
         int firstVisiblePosition = this.recyclerView.getFirstVisiblePosition();
         int lastVisiblePosition = this.recyclerView.getLastVisiblePosition();
         if(position < firstVisiblePosition || position > lastVisiblePosition && position < this.recyclerView.getCount()) {
            this.recyclerView.scrollToPosition(position);
         }
      }

   }

   private void sendDislikeAction() {
      // Runs only for cell types isAllType accepts. The action carries a group, item and
      // aggregation id; item id and aggregation type stay 0 for non-article cells. It also carries
      // the item type, the current time and a JSON extra with the selected filter-word ids. Item
      // type 3 adds ad_id, log_extra and clicked, which is true once clickTime is above 0.
      if(this.pendingDislikeCell != null && CellRef.isAllType(this.pendingDislikeCell.cellType)) {
         long groupId = this.pendingDislikeCell.getGroupId();
         long itemId = 0L;
         int aggrType = 0;
         if(this.pendingDislikeCell.isArticle()) {
            itemId = this.pendingDislikeCell.article.mItemId;
            aggrType = this.pendingDislikeCell.article.mAggrType;
         }

         int itemType = this.pendingDislikeCell.getItemType();
         long currentTimeMillis = System.currentTimeMillis();
         JSONObject extra = new JSONObject();

         try {
            extra.put("extra", this.pendingDislikeCell.extraData);
            JSONArray filterWords = new JSONArray();
            for(FilterWord filterWord : this.pendingDislikeCell.filterWords) {
               if(filterWord.isSelected) {
                  filterWords.put(filterWord.id);
               }
            }

            extra.put("filter_words", filterWords);
            if(itemType == 3) {
               extra.put("ad_id", this.pendingDislikeCell.adId);
               extra.put("clicked", this.pendingDislikeCell.clickTime > 0L);
               extra.put("log_extra", this.pendingDislikeCell.logExtra);
            }
         } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("ArticleListFragment", "exception in sendDislikeAction : " + e.toString());
         }

         String extraJson = extra.toString();
         ItemAction action = new ItemAction("dislike", new ItemId(groupId, itemId, aggrType), itemType, currentTimeMillis, extraJson);
         this.actionSender.sendAction(action, this.pendingDislikeCell.getActionExtra());
      }

   }

   @Override
   public void onGroupChangedWithFlag(long id, boolean showToast) {
      if(this.isViewCreated() && id > 0L && this.items != null && !this.items.isEmpty()) {
         this.pendingDislikeCell = null;
         Iterator<CellRef> iterator = this.items.iterator();
         boolean found;
         while(true) {
            if(!iterator.hasNext()) {
               found = false;
               break;
            }

            CellRef cellRef = iterator.next();
            if(cellRef == null || !cellRef.hasCellExtra() || cellRef.dislike) {
               continue;
            }

            CellExtra cellExtra = cellRef.feedArticle;
            if(cellExtra == null || cellExtra.dismissed || cellExtra.id != id) {
               continue;
            }

            cellExtra.dismissed = true;
            cellRef.dislike = true;
            this.pendingDislikeCell = cellRef;
            found = true;
            break;
         }

         if(this.feedAdapter != null && found) {
            this.handleDislike(showToast, null);
         }
      }

   }

   @Override
   public void onGroupChanged(long id) {
      if(this.isViewCreated() && id > 0L && this.items != null && !this.items.isEmpty()) {
         boolean changed = false;
         for(CellRef cellRef : this.items) {
            if(cellRef != null && cellRef.hasCellExtra() && !cellRef.dislike) {
               CellExtra cellExtra = cellRef.feedArticle;
               if(cellExtra != null && !cellExtra.dismissed && cellExtra.id == id) {
                  cellExtra.count = 0L;
                  changed = true;
               }
            }
         }

         if(this.feedAdapter != null && changed && this.isActive()) {
            this.refreshList(this.listResult.position, true);
         }
      }

   }

   /**
    * Null by default. It keys the last-read lookups in refreshList.
    */
   public String getCategoryKey() {
      return null;
   }

   protected boolean isLastReadEnabled() {
      // Both this list's flag and the app-wide last-read refresh setting must be on.
      return this.lastReadEnabled && this.appData.isLastReadRefresh();
   }

   /** Reloads the list from the network; lists override it, the default pulls to refresh. */
   protected void refreshContent() {
      if(this.pullRefreshView != null) {
         this.pullRefreshView.h();
      }
   }

   /** Shows the no-data view for an empty, idle list. */
   protected void updateEmptyState() {
      // Checks this fragment's loading flag, unlike refreshList, which checks the network helper.
      if(this.items.isEmpty() && !this.loading) {
         this.showNoData();
      }
   }

   /** Title of the page, 0 for none. */
   protected int getTitleResId() {
      return 0;
   }

   /** FeedAdapterCallback: the channel of a list is its category. */
   @Override
   public String getChannel() {
      return this.getCategoryName();
   }

   /** FeedAdapterCallback: a cell asked to leave the list (e.g. a dismissed panel). */
   @Override
   public void removeItem(CellRef cellRef) {
      // List.remove returns false for a cell not in the list, so no refresh happens then.
      if(cellRef != null && this.items.remove(cellRef)) {
         this.refreshList();
      }
   }

   @Override
   public ArticleListListener getImpressionHelper() {
      return null;
   }

   @Override
   public RecyclerView getRecyclerView() {
      return this.recyclerView;
   }

   protected void bindAdapter() {
      // The cast requires feedAdapter to be a FeedAdapter. A view-cache size of 0 makes off-screen
      // rows go back through the adapter instead of being reused from RecyclerView's cache.
      FeedAdapter adapter = (FeedAdapter)this.feedAdapter;
      this.recyclerView.setAdapter(adapter);
      this.recyclerView.setItemViewCacheSize(0);
   }

   /**
    * Footer row holder. Its load-more hook goes to the fragment's loadMore, so subclasses page
    * through onLoadMore.
    */
   public class FooterHolder extends KidViewHolder {
      FooterHolder(View view) {
         super(view);
      }

      @Override
      protected void onLoadMore() {
         BaseArticleListFragment.this.loadMore();
      }
   }
}
