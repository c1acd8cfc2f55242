/*
 * Request task whose run never uses its URL. It only sends one empty message to
 * UpdateCheckHelper's handler, chosen from the update settings and the network state.
 */
package com.ss.android.article.base.feature.mine;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.update.api.UpdateSettings;

class NetworkCheckTask extends BaseJsonRequest {
    final UpdateCheckHelper owner;
    final UpdateSettings checker;

    NetworkCheckTask(UpdateCheckHelper owner, String url, UpdateSettings checker) {
        super(url);
        this.owner = owner;
        this.checker = checker;
    }

    @Override
    public void run() {
        // Codes: settings disabled gives 1 with no network and 2 with a network; enabled and not
        // Wi-Fi-only gives 2; enabled and Wi-Fi-only gives 3.
        if (!checker.isEnabled()) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                owner.handler.sendEmptyMessage(1);
            } else {
                owner.handler.sendEmptyMessage(2);
            }
        } else if (!checker.isWifiOnly()) {
            owner.handler.sendEmptyMessage(2);
        } else {
            owner.handler.sendEmptyMessage(3);
        }
    }
}
