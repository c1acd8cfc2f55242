/*
 * Runnable that repeats the fragment's onUgcClick, posted by LoginRefreshCallback after a
 * successful login.
 */
package com.ss.android.article.base.feature.mine;

class LoginRefreshTask implements Runnable {
    final LoginRefreshCallback callback;

    LoginRefreshTask(LoginRefreshCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.fragment.onUgcClick();
    }
}
