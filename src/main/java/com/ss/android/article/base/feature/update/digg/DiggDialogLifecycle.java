package com.ss.android.article.base.feature.update.digg;

import com.ss.android.common.app.LifecycleCallback;

/**
 * When the host is destroyed, an open dialog is dismissed with reason -1 and no animation.
 */
class DiggDialogLifecycle extends LifecycleCallback.Adapter
{
    final DiggDialog dialog;
    
    DiggDialogLifecycle(DiggDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onDestroy()
    {
        if (dialog.isDialogShowing()) {
            dialog.dismiss(-1, false);
        }       
    }
    
}
