/*
 * Flips the saved eye-protect setting when its switch is tapped. It applies the new state with the
 * denial toast enabled, then saves it and redraws the switch right away, even while the overlay
 * waits on a permission request. An event is logged only when turning the mode on.
 */
package com.ss.android.kids.parent.control;

import android.view.View;

import com.ss.android.common.applog.AppLog;
import com.ss.android.kids.ui.SwitchImageUtils;

class EyeToggleClickListener implements View.OnClickListener {

    final ControlFragment fragment;

    EyeToggleClickListener(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EyeProtectManager manager = EyeProtectManager.getInstance(fragment.getActivity());
        boolean on = !manager.isEyeProtectOn();
        manager.applyEyeProtect(on, true);
        manager.saveEyeProtect(on);
        SwitchImageUtils.setSwitchState(fragment.eyeToggle, on);
        if(on) {
            AppLog.onEvent("eye_protect_open");
        }
    }
}
