/*
 * Handles the user actions of an update detail view: avatar, forward list, forward group, digg,
 * reply, report, digg list and image taps. Most handlers first check that the host is active and
 * that their inputs are present, then act through the host's fields and methods. onDiggClick
 * changes the shared host.updateItem: it sends the digg request, applies the digg locally,
 * broadcasts the new counts, saves the item and refreshes the digg strip and view.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.article.base.feature.update.comment.UpdateActionListener;
import com.ss.android.article.base.feature.update.comment.UpdateDiggTask;
import com.ss.android.article.base.feature.update.comment.UpdateItemMgr;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.ForwardGroupInfo;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.AppConstants;

import java.util.List;

class UpdateActionCallback implements UpdateActionListener
{
	
	final UpdateDetailView host;
	
	UpdateActionCallback(UpdateDetailView owner)
	{
		this.host = owner;
	}
	
	@Override
    public void onUserClick(CommentUser user, String position)
    {
        if (host.isActive()) {
            // The profile opens only when the app setting allows avatar clicks. The position label
            // is logged only when non-empty.
            if (user != null && host.appData.isCommentAvatarClickEnabled()) {
                if (!TextUtils.isEmpty(position)) {
                    host.logEvent(position);
                }
                host.appData.openProfile(host.activity, user.userId, user.userName, user.avatarUrl, "comment", true);
            }
        }
    }
	
	@Override
	public void onForwardListClick(long groupId, DataList<UpdateItem> forwards, boolean forward)
	{
		// Only forward-list taps open the dialog, and only for a positive group id with a non-null
		// list.
		if (!forward)
		{
			return;
		}
		if (!host.isActive())
		{
			return;
		}
		if ((groupId <= 0) || (forwards == null))
		{
			return;
		}
		// The dialog height needs the height of the detail's top view (getCategory), and only a
		// DetailBaseView context provides it.
		if (!(host.context instanceof DetailBaseView))
		{
			return;
		}
		
		int height = ((DetailBaseView) host.context).getCategory();
		// The dialog fills the screen below that view and the status bar. For example, 1920 -
		// 144 - 72 = 1704 px.
		int dialogHeight = UIUtils.getScreenHeight(host.context)
				- height
				- UIUtils.getStatusBarHeight(host.context);
		
		Activity activity = ActivityUtils2.getActivity(host.context);
		// The dialog needs an Activity; null means the context is not backed by one.
		if (activity == null)
		{
			return;
		}
		
		CommentDetailDialog d = new CommentDetailDialog(host.context,
				groupId,
				forwards,
				host.itemType,
				false, dialogHeight, activity);
		// Unlike DiggDialog, this dialog is attached right after construction.
		d.attachDialog();
	}
	
	@Override
    public void onForwardGroupClick(ForwardGroupInfo groupInfo)
    {
        if (host.isActive() && groupInfo != null) {
            ForwardGroupInfo.open(host.activity, groupInfo, "click_update_detail", false);
        }
    }
	
	@Override
	public void onDiggClick(ReplyItem item)
	{
		if (!host.isActive())
		{
			return;
		}
		
		if ((item == null) || (host.updateItem == null) || (host.activity == null))
		{
			return;
		}
		
		// An item already digged only shows a toast; no request is sent.
		if (item.digged)
		{
			host.onAccountEvent(0, AppResources.StringRes.update_toast_digged);
		} else
		{
			// The local update does not wait for the request. A logged-in user is added as a
			// digger built from the account; otherwise only diggCount grows.
			new UpdateDiggTask(host.activity, item).send();
            
            AccountManager am = AccountManager.getInstance();
            if (am.isLogin()) {
                CommentUser diggUser = new CommentUser(am.getUserId());
                diggUser.userName = am.getUserName();
                diggUser.avatarUrl = am.getAvatarUrl();
                diggUser.extra = am.getExtra();

                host.updateItem.addDigger(diggUser);

            } else {
                host.updateItem.diggCount++;
            }

            // Counts are broadcast only for a positive commentId.
            if (host.commentId > 0) {
                EventBus.post(AppConstants.TYPE_UPDATE_DIGG, AppConstants.TYPE_UPDATE_DIGG, host.commentId, host.updateItem.commentCount, host.updateItem.diggCount, true);
            }
			
			if (host.activity != null)
			{
				// Saved so the stored copy holds the new digg state.
				UpdateItemMgr.getInstance(host.activity).saveItem(host.updateItem);
			}
			if (host.diggUserHolder != null)
			{
				// Refreshes the digg strip with the new users and count.
				host.diggUserHolder.onDiggUsersChanged(host.updateItem.diggInfo.users, host.updateItem.diggCount, true);
			}
			host.refreshUpdate();
		}
	}
	
	@Override
	public void onReplyClick(ReplyItem item)
	{
		if (!host.isActive())
		{
			return;
		}
		
		if (host.accountManager == null)
		{
			return;
		}
		if (item == null)
		{
			return;
		}
		if (!host.accountManager.isLogin())
		{
			// Logged-out taps are logged as logoff_reply when answering a reply (replyToId > 0),
			// otherwise as logoff_comment, before the login dialog opens.
			if (item.replyToId > 0)
			{
				host.logEvent("logoff_reply");
			} else
			{
				host.logEvent("logoff_comment");
			}
			host.accountManager.showLoginDialog(host.activity, AccountLoginDialog.Source.COMMENT, AccountLoginDialog.Position.DETAIL);
		} else if ((host.accountManager.isLogin()) && (host.updateItem.user.hasBlockRelation()))
		{
			// Same toast choice as in the comment box: blocking before blocked, 0 if neither flag
			// is set.
			UIUtils.displayToast(host.activity,
					0, host.updateItem.user.isBlocking() ? AppResources.StringRes.user_toast_has_blocking
							: (host.updateItem.user.isBlocked() ? AppResources.StringRes.user_toast_has_blocked
									: 0));
			
		} else
		{
			if (item.replyToId > 0)
			{
				host.logEvent("reply");
			} else
			{
				host.logEvent("comment");
			}
			
			// The panel gets the host's reply text and replayZzComment before it opens.
			item.replyText = host.buildReplyText(null);
			item.setReplayComment(host.replayZzComment);
			host.actionDialog.showReplyPanel(item, false);
		}
	}
	
	@Override
    public void onReportClick()
    {
        if (host.isActive()) {
            host.reportUpdate();            
        }
    }
	
	@Override
    public void onDiggListClick()
    {
	    // Delegates without the isActive check the other handlers make.
	    host.showDiggDialog();
	}
	
	@Override
    public void onImageClick(ImageView snapshot, UpdateItem update, int position)
    {
        if (!host.isActive() || update == null || host.activity == null) {
            return;
        }
        List<ImageInfo> imageInfos = update.imageInfos;
        if (imageInfos == null || imageInfos.isEmpty()) {
            return;
        }
        List<Image> images = ImageUtils.convert(imageInfos);
        
        // The preview gets the large images and the converted thumbnails, opening at the tapped
        // position.
        ThumbPreviewActivity.launch(snapshot, ImageUtils.convert(update.largeImages), images, position, "");
        
        String label = "enter_update";
        // Source 3 logs enter_topic instead of enter_update. Source 5 logs commentId as the group
        // id; all others use updateId.
        if (host.updateItemSource == 3) {
            label = "enter_topic";
        }
        
        long groupId = host.updateItemSource == 5 ? host.commentId : host.updateId;
        EventLogger.onEvent(host.activity, "image", label, groupId, 0, null);
    }
	
}
