/*
 * Handles the single copy item of the dialog shown by CommentActionListener.canDelete. It puts the
 * comment text on the clipboard with an empty label. The item index is not checked, because the
 * dialog offers only one item.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.article.base.feature.update.model.CommentInfo;

class CopyCommentClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final CommentActionListener listener;
	final CommentInfo comment;

	CopyCommentClickListener(CommentActionListener commentactionlistener, CommentInfo commentinfo)
	{
		super();
		listener = commentactionlistener;
		comment = commentinfo;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		if (comment != null)
		{
			ClipboardCompat.setText(listener.detailView.context, "", comment.text);
		}
	}
}
