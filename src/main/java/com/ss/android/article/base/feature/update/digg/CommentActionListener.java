/*
 * Handles the taps reported by each comment row inside an UpdateDetailView, reading and changing
 * the view's account, manager and dialog fields. An avatar tap walks a chain of checks (span
 * already handled, login, block relation, own comment) before it opens the reply panel. A digg tap
 * updates the count locally, a long press offers a copy action, a name or user tap opens a
 * profile, and onTimeRange opens a report dialog tagged with the update's ids.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.action.panel.ReportDialog;
import com.ss.android.article.base.feature.update.activity.span.ClickSpanMovementMethod;
import com.ss.android.article.base.feature.update.comment.CommentViewHolder;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.article.base.feature.update.model.ForwardGroupInfo;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.dialog.AdDialog;

class CommentActionListener
	implements com.ss.android.article.base.feature.update.comment.CommentViewHolder.Listener
{
	final UpdateDetailView detailView;

	CommentActionListener(UpdateDetailView updatedetailview)
	{
		super();
		detailView = updatedetailview;
	}

	/**
	 * A tap that a ClickSpanMovementMethod already consumed on a TextView span is ignored, so a
	 * link inside the text does not also start a reply. With no accountManager, every login, block
	 * and ownership check is skipped and the reply panel opens directly.
	 */
	@Override
	public void onAvatarClick(View view, CommentInfo commentinfo)
	{
		if (commentinfo == null || commentinfo.user == null)
		{
			return;
		}
		if(view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getMovementMethod() instanceof ClickSpanMovementMethod) {
				ClickSpanMovementMethod movementMethod = (ClickSpanMovementMethod) tv.getMovementMethod();
				if (movementMethod != null && movementMethod.isClickHandled())
					return;
			}
		}
		if (detailView.accountManager != null)
		{
			if (!detailView.accountManager.isLogin())
			{
				detailView.accountManager.showLoginDialog(detailView.activity, AccountLoginDialog.Source.COMMENT, AccountLoginDialog.Position.DETAIL);
				return;
			}
			if (detailView.accountManager.isLogin() && commentinfo.user.hasBlockRelation())
			{
				// If the user has a block relation but is neither blocking nor blocked, i stays 0
				// and is still passed to displayToast.
				int i = 0;
				if (commentinfo.user.isBlocking())
				{
					i = R.string.user_toast_has_blocking;
				}
				else if (commentinfo.user.isBlocked())
				{
					i = R.string.user_toast_has_blocked;
				}
				UIUtils.displayToast(detailView.context, 0, i);
				return;
			}
			// Tapping one's own comment asks to delete it instead of replying to it, which is why
			// this check comes before the reply path below.
			if (detailView.accountManager.isLogin() && detailView.accountManager.getUserId() == commentinfo.user.mUserId && detailView.updateManager != null)
			{
				detailView.updateManager.confirmDeleteReply(detailView.context, detailView.updateItem, commentinfo, detailView.itemType);
				return;
			}
		}
		detailView.logEvent("reply");
		// The reply carries the update id, the target user and comment, and the replay flag, while
		// buildReplyText prepares the text the panel starts with.
		ReplyItem replyitem = new ReplyItem(detailView.updateId, commentinfo.user, commentinfo, "", 0);
		replyitem.setReplayComment(detailView.replayZzComment);
		replyitem.replyText = detailView.buildReplyText(commentinfo);
		if (detailView.actionDialog != null)
		{
			detailView.actionDialog.showReplyPanel(replyitem, true);
		}
	}

	/**
	 * Does not delete anything. It shows a dialog whose only item copies the comment text, and
	 * returns false.
	 */
	@Override
	public boolean canDelete(CommentInfo commentinfo)
	{
		AdDialog.AlertDialogBuilder alertdialogbuilder = detailView.appData.createDialog(detailView.context);
		alertdialogbuilder.setTitle(R.string.comment_dlg_op_title);
		alertdialogbuilder.setItems(new String[] {
			detailView.context.getString(R.string.comment_dlg_op_cppy)
		}, new CopyCommentClickListener(this, commentinfo));
		alertdialogbuilder.setCancelable(true);
		alertdialogbuilder.show();
		return false;
	}

	@Override
	public CharSequence formatContent(CommentUser commentuser, String s)
	{
		return detailView.buildReplyHint(commentuser, s);
	}

	/**
	 * sendComment is part of the guard and runs before the view-holder and contentView checks, so
	 * it is called even when those are null. The count changes only on the client: for example,
	 * diggCount 9 becomes 10, the layout is selected and shows ViewUtils.formatCount(10).
	 */
	@Override
	public void onDiggClick(CommentViewHolder commentviewholder, CommentInfo commentinfo)
	{
		if (commentinfo == null || commentinfo.user == null || !detailView.sendComment(commentinfo) || commentviewholder == null || commentviewholder.diggLayout == null || detailView.contentView == null)
		{
			return;
		}
		else
		{
			detailView.logEvent("replier_digg_click");
			commentviewholder.diggLayout.playAnimation();
			commentinfo.diggCount++;
			commentinfo.userDigg = true;
			commentviewholder.diggLayout.setSelected(true);
			commentviewholder.diggLayout.setText(ViewUtils.formatCount(commentinfo.diggCount));
			return;
		}
	}

	/**
	 * Shares the isCommentAvatarClickEnabled gate and the profile call with onUserClick; the two
	 * differ only in the event they log.
	 */
	@Override
	public void onReplyClick(CommentInfo commentinfo)
	{
		if (!detailView.appData.isCommentAvatarClickEnabled())
		{
			return;
		}
		detailView.logEvent("click_replier_name");
		if (commentinfo != null && commentinfo.user != null)
		{
			CommentUser commentuser = commentinfo.user;
			detailView.appData.openProfile(detailView.activity, commentuser.id, commentuser.name, commentuser.avatarUrl, "comment", true);
		}
	}

	/**
	 * Any id that is missing or not positive is sent to ReportDialog as 0. l3 is the forward group
	 * id and l2 is the update item id.
	 */
	@Override
	public void onTimeRange(long l, long l1)
	{
		long l2 = 0L;
		long l3 = 0L;
		if (detailView.updateItem != null)
		{
			ForwardGroupInfo forwardgroupinfo = detailView.updateItem.forwardGroup;
			if (forwardgroupinfo != null && forwardgroupinfo.groupId > 0L)
			{
				l3 = forwardgroupinfo.groupId;
			}
			if (detailView.updateItem.id > 0L)
			{
				l2 = detailView.updateItem.id;
			}
		}
		ReportDialog panelDialog = new ReportDialog(detailView.activity, l, l1, l3, l2);
		panelDialog.show();
	}

	@Override
	public void onUserClick(CommentInfo commentinfo)
	{
		if (!detailView.appData.isCommentAvatarClickEnabled())
		{
			return;
		}
		detailView.logEvent("click_replier_avatar");
		if (commentinfo != null && commentinfo.user != null)
		{
			CommentUser commentuser = commentinfo.user;
			detailView.appData.openProfile(detailView.activity, commentuser.id, commentuser.name, commentuser.avatarUrl, "comment", true);
		}
	}
}
