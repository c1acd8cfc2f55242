/*
 * Finishes an overlay request that the eye-protect manager deferred while asking for the overlay
 * permission. On grant it performs the recorded action (1 shows the tint, 2 clears it). Either way
 * it then resets the manager's pending action and toast flag, so a later answer does nothing.
 */
package com.ss.android.kids.parent.control;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.common.app.permission.PermissionTask;

class EyePermissionCallback extends PermissionTask {

    final EyeProtectManager manager;

    EyePermissionCallback(EyeProtectManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGranted() {
        switch (manager.pendingAction){
            case 1:
                manager.showOverlay(true);
                break;
            case 2:
                manager.showOverlay(false);
                break;
        }
        manager.pendingAction = 0;
        manager.showToast = false;

    }

    @Override
    public void onDenied(String permission) {
        // The toast appears only for a denied request that asked for one and is still pending.
        if(manager.showToast && manager.pendingAction != 0) {
            UIUtils.displayToast(manager.context, manager.context.getResources().getString(R.string.eye_permission));
        }
        manager.pendingAction = 0;
        manager.showToast = false;
    }
}
