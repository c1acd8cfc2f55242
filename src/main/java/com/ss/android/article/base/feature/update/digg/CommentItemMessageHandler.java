/*
 * Turns message 1009 carrying a CommentItem into a comment-added event on the event bus, keyed by
 * the forward group id of the update shown by UpdateDetailView. The message is ignored when there
 * is no update item or it has no forward group, because there is no group id to use then.
 */
package com.ss.android.article.base.feature.update.digg;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.update.model.ForwardGroupInfo;
import com.ss.android.common.bus.EventBus;
import com.ss.android.newmedia.AppConstants;

class CommentItemMessageHandler
	implements WeakHandler.Callback
{
	final UpdateDetailView detailView;

	CommentItemMessageHandler(UpdateDetailView updatedetailview)
	{
		super();
		detailView = updatedetailview;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1009 && (msg.obj instanceof CommentItem) && detailView.updateItem != null && detailView.updateItem.forwardGroup != null)
		{
			CommentItem item = (CommentItem)msg.obj;
			ForwardGroupInfo forwardgroupinfo = detailView.updateItem.forwardGroup;
			EventBus.post(AppConstants.CALLBACK_COMMENT_ADDED, AppConstants.CALLBACK_COMMENT_ADDED, forwardgroupinfo.groupId, item);
		}
	}
}
