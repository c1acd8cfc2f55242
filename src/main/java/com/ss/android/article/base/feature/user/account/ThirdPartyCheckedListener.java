/*
 * Turns a user toggle of a platform switch into a bind or unbind request, while keeping the switch
 * at its old position. Toggles made in code under suppressCheckChange are ignored, as are untagged
 * switches and out-of-range indexes.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;
import android.widget.CompoundButton;

import com.ss.android.account.model.PlatformModel;
import com.ss.android.common.event.EventLogger;

class ThirdPartyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AccountSettingFragment fragment;

    ThirdPartyCheckedListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean val) {
        if (fragment.suppressCheckChange) {
            return;
        }
        Object o = buttonView.getTag();
        if (o == null || !(o instanceof Integer)) {
            return;
        }
        int pos = (Integer) o;
        if (pos < 0 || pos >= fragment.platforms.length) {
            return;
        }
        PlatformModel p = fragment.platforms[pos];
        // A bound platform with no unbind in flight gets the last-account dialog or the unbind
        // confirm, and the switch is forced back on. While bindingStates marks the row busy, the
        // toggle is not acted on.
        if (p.bound) {
            // The account is already bound
            if (!fragment.bindingStates[pos]) {
                if (fragment.isOnlyBoundAccount()) {
                    fragment.showUnbindLastDialog();
                } else {
                    fragment.showUnbindConfirm((View) buttonView.getParent(), fragment.getString(p.titleResId));
                }
                // Raising suppressCheckChange around the revert keeps this setChecked from
                // re-entering the listener.
                fragment.suppressCheckChange = true;
                buttonView.setChecked(true);
                fragment.suppressCheckChange = false;
            }
        } else {// Ready to bind
            // An unbound platform logs the event and starts authorization, then the switch is
            // forced back off under the same suppression.
            EventLogger.onEvent(fragment.getActivity(), "xiangping", "account_setting_" + p.key);
            fragment.openAuthorize(p);
            fragment.suppressCheckChange = true;
            buttonView.setChecked(false);
            fragment.suppressCheckChange = false;
        }
    }
}
