/*
 * Drives the comment input dialog on a detail screen: it resolves a DetailInfoProvider for the
 * current item, opens a DetailCommentDialog for a new comment or a reply, logs a
 * fans-recommendation event for logged-in media accounts, and handles a few toast and visibility
 * messages. initCommentView must run before any method that shows the dialog, because those use
 * commentDialog without a null check. Without a provider, or without a current item, no dialog
 * opens.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionConfig;
import com.ss.android.action.ActionManager;
import com.ss.android.action.comment.dialog.CommentDialog;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.view.DetailCommentDialog;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.model.Item;
import com.ss.android.model.ItemType;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter
{
  ActionConfig commentHelper;
  String recommendText;
  View bottomView;
  protected DetailCommentDialog commentDialog;
  protected String pendingText;
  private ItemType itemType;
  private final BaseActivity host;
  private final Context context;
  private final DetailInfoProvider dataProvider;
  private AccountManager accountManager;
  private AppData appSettings;
  private String category;
  private long lastMediaId;
  /**
   * Stays -1 unless the item type is ARTICLE or ESSAY and the matching recommend text is
   * non-empty.
   */
  int limitValue = -1;

  /**
   * pendingText, pendingMediaId and pendingItemId are what tryShowPendingDialog shows;
   * showReplyView clears them, and tryShowPendingDialog clears them after showing.
   */
  protected long pendingMediaId = 0L;
  protected long pendingItemId = 0L;

  public CommentPresenter(BaseActivity activity, ItemType type, Handler handler, ActionConfig actionConfig, String categoryName)
  {
    this(activity, activity, null, type, handler, actionConfig, categoryName);
  }

  public CommentPresenter(BaseActivity activity, Context ownerContext, DetailInfoProvider provider, ItemType type, Handler handler, ActionConfig actionConfig, String categoryName)
  {
    this.host = activity;
    this.context = ownerContext;
    this.itemType = type;
    this.commentHelper = actionConfig;
    this.appSettings = AppData.getInstance();
    this.accountManager = AccountManager.getInstance();
    this.category = categoryName;

    // The provider is chosen in order: the explicit argument, then the owner context, then the
    // activity, else null, in which case getCurrentArticle returns null and no dialog opens.
    if (provider != null)
    {
      this.dataProvider = provider;
    }
    else
    {
      if ((ownerContext instanceof DetailInfoProvider)) {
        this.dataProvider = ((DetailInfoProvider)ownerContext);
      } else {
        if ((activity instanceof DetailInfoProvider))
          this.dataProvider = ((DetailInfoProvider)activity);
        else
          this.dataProvider = null;
      }
    }
    if (this.itemType == ItemType.ARTICLE)
    {
      this.limitValue = this.appSettings.getArticleRecommendLimit();
      this.recommendText = this.appSettings.getArticleRecommendText();
    }
    else if (this.itemType == ItemType.ESSAY)
    {
      this.limitValue = this.appSettings.getEssayRecommendLimit();
      this.recommendText = this.appSettings.getEssayRecommendText();
    }

    // For example an ESSAY whose recommend text is empty ends with limitValue -1 even if a limit
    // was configured.
    if (StringUtils.isEmpty(this.recommendText))
      this.limitValue = -1;
  }

  public void initCommentView()
  {
    this.commentDialog = new DetailCommentDialog(this.host, true);

    if ((this.commentDialog != null) && ((this.context instanceof CommentDialog.CommentItemListener)))
      this.commentDialog.setItemListener((CommentDialog.CommentItemListener)this.context);
  }

  public void setCommentViewVisible(boolean visible)
  {
    if (this.commentDialog != null)
      this.commentDialog.setViewVisible(visible);
  }

  /**
   * A reply opens the dialog with an empty draft, the comment's mId as reply id and source 2, then
   * sets the reply item and a hint naming the comment's author. A null comment does nothing.
   */
  public void replyToComment(CommentItem commentItem)
  {
    if (commentItem != null)
    {
      showReplyView("", commentItem.mId, false);
      this.commentDialog.setReplyItem(commentItem);
      this.commentDialog.setHintText(this.host.getString(AppResources.string.reply_comment_to, new Object[] { commentItem.mUserName }));
    }
  }

  /**
   * Clears any reply item and uses the hint from ActionManager, falling back to the
   * reply_post_hint string when that hint is empty.
   */
  public void postComment(String draft, long replyCommentId, boolean fromWriteButton)
  {
    showReplyView(draft, replyCommentId, fromWriteButton);
    this.commentDialog.setReplyItem(null);
    String hint = ActionManager.getInstance().getCommentHint();
    if (StringUtils.isEmpty(hint))
      hint = this.host.getString(AppResources.string.reply_post_hint);
    this.commentDialog.setHintText(hint);
  }

  public void setLastMediaId(long mediaId) {
    this.lastMediaId = mediaId;
  }

  /**
   * Opens the dialog only when a current item exists. fromWriteButton selects comment source 1 when
   * true and 2 when false.
   */
  private void showReplyView(String draft, long replyCommentId, boolean fromWriteButton)
  {
    // Pending values are cleared before the item check, so they are reset even when no dialog
    // opens.
    this.pendingText = null;
    this.pendingMediaId = 0L;
    this.pendingItemId = 0L;
    long currentItemId = getCurrentItemId();
    Item item = getCurrentArticle();
    if (item != null)
    {
      if ((this.context instanceof DetailBaseView))
      {
        DetailBaseView detailView = (DetailBaseView)this.context;
        int detailItemType = detailView.getItemType();
        long groupId = detailView.getGroupId();
        // Negative values from the view leave the dialog's existing itemType or groupId in place;
        // for example a groupId of -1 is not copied.
        if (detailItemType > -1) {
          this.commentDialog.itemType = detailItemType;
        }
        if (groupId > -1L) {
          this.commentDialog.groupId = groupId;
        }
      }
      sendFansShowEvent();
      int commentSource = fromWriteButton ? 1 : 2;
      this.commentDialog.setCommentSource(commentSource);
      this.commentDialog.showComment(item, currentItemId, draft, replyCommentId);
    }
  }

  /**
   * Returns false only when there is no current item; when logged out, or when the dialog is
   * already showing, it returns true without showing and leaves the pending values as they are.
   */
  public boolean tryShowPendingDialog()
  {
    Item item = getCurrentArticle();
    if (item == null)
      return false;

    if (this.accountManager.isLogin())
    {
      sendFansShowEvent();
      if (!this.commentDialog.isShowing())
      {
        // The pending values are cleared only after showing, so a second call shows the dialog
        // with null text and zero ids.
        this.commentDialog.showComment(item, this.pendingItemId, this.pendingText, this.pendingMediaId);
        this.pendingText = null;
        this.pendingMediaId = 0L;
        this.pendingItemId = 0L;
      }
    }
    return true;
  }

  /**
   * Logs only for a logged-in media account, when a current item exists and either its media id
   * differs from lastMediaId or the always-show setting is on. Example: lastMediaId 42 and account
   * media id 42 log nothing unless the setting is on.
   */
  private void sendFansShowEvent()
  {
    if (this.accountManager.isLogin()) {
      if (this.accountManager.hasMediaAccount()) {
        if ((this.accountManager.getMediaId() != this.lastMediaId) || (AppData.getInstance().isAlwaysShowFansRecommend())) {
          Item item = getCurrentArticle();
          if (item == null)
            return;
          JSONObject extra = new JSONObject();
          try {
            extra.put("media_id", this.accountManager.getMediaId());
            extra.put("uid", this.accountManager.getUserId());
          }
          catch (JSONException e) {
            // A failed put only prints the stack trace; the event is still sent with whatever
            // fields were added.
            e.printStackTrace();
          }
          EventLogger.onEvent(this.host, this.category, "show_recommend_to_fans", item.mGroupId, item.mItemId, extra);
        }
      }
    }
  }

  private Item getCurrentArticle() {
    if (this.dataProvider != null)
      return this.dataProvider.getDetailItem();
    return null;
  }

  private long getCurrentItemId() {
    if (this.dataProvider != null)
      return this.dataProvider.getDetailItemId();
    return 0L;
  }

  /**
   * Returns true for the three codes below and false for any other; 8 is View.GONE, which hides
   * bottomView when it is set.
   */
  public boolean handleMessage(Message msg) {
    boolean handled = true;
    switch (msg.what) {
    case 1034:
      ToastUtils.showToast(this.context, AppResources.string.toast_report_ok);
      break;
    case 1035:
      ToastUtils.showToast(this.context, AppResources.string.toast_report_fail);
      break;
    case 100:
      if (this.bottomView != null) {
        this.bottomView.setVisibility(8);
      }
      break;
    default:
      handled = false;
    }
    return handled;
  }

  public static abstract interface DetailInfoProvider
  {
    public abstract Item getDetailItem();

    public abstract long getDetailItemId();
  }
}
