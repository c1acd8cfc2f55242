package com.ss.android.article.base.feature.update.digg;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

/**
 * Dragging the drawer away dismisses with reason -4, logged as "pulldown", and no animation.
 */
class DiggDialogCloseListener implements ResolverDrawerLayout.OnDismissedListener
{
    final DiggDialog dialog;
    
    DiggDialogCloseListener(DiggDialog owner)
    {
        this.dialog = owner;
    }
    
    @Override
    public void onDismissed()
    {
        dialog.dismiss(-4, false);
    }
    
}
