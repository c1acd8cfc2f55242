/*
 * Gives the comment detail dialog a full-width, content-height container pinned to the bottom of a
 * RelativeLayout parent.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.common.dialog.ViewDialogContainer;

class BottomDialogController extends ViewDialogContainer
{
	final CommentDetailDialog dialog;

	BottomDialogController(CommentDetailDialog commentdetaildialog, Context context, ViewGroup viewgroup)
	{
		super(context, viewgroup);
		dialog = commentdetaildialog;
	}

	@Override
	public android.view.ViewGroup.LayoutParams createLayoutParams()
	{
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; rule 12 is ALIGN_PARENT_BOTTOM, and -1 is
		// RelativeLayout.TRUE.
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
		layoutparams.addRule(12, -1);
		return layoutparams;
	}
}
