/*
 * Dismisses the comment dialog with reason -1 and no exit animation when the host pauses, and only
 * if the dialog is showing.
 */
package com.ss.android.article.base.feature.update.digg;

import com.ss.android.common.app.LifecycleCallback;

class DetailPauseListener extends LifecycleCallback.Adapter {
	final CommentDetailDialog dialog;

	DetailPauseListener(CommentDetailDialog commentdetaildialog)
	{
		super();
		dialog = commentdetaildialog;
	}

	@Override
	public void onPause()
	{
		if (dialog.isDialogShowing())
		{
			dialog.dismiss(-1, false);
		}
	}
}
