/*
 * Closes the dialog when its drawer is dragged away, using reason -4 so that the close is logged
 * as pulldown.
 */
package com.ss.android.article.base.feature.update.digg;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class DrawerDismissListener
	implements ResolverDrawerLayout.OnDismissedListener
{
	final CommentDetailDialog dialog;

	DrawerDismissListener(CommentDetailDialog commentdetaildialog)
	{
		super();
		dialog = commentdetaildialog;
	}

	@Override
	public void onDismissed()
	{
		dialog.dismiss(-4, false);
	}
}
