/*
 * Gates account quick login: the flag is read from AppData on the first check and then cached, so
 * this instance does not see later changes to the setting.
 */
package com.ss.android.article.base.app;

import com.ss.android.account.v2.flag.Checker;

public class AccountPolicy implements Checker {
    private boolean allowed = true;
    private boolean loaded;

    @Override
    public boolean check() {
        ensureLoaded();
        return allowed;
    }

    private void ensureLoaded() {
        if (!loaded) {
            AppData appData = AppData.getInstance();
            allowed = appData.isQuickLoginEnabled();
            loaded = true;
        }
    }
}
