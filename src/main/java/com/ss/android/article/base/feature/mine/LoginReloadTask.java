/*
 * Runnable that repeats the fragment's onVideoClick, posted by LoginReloadCallback after a
 * successful login.
 */
package com.ss.android.article.base.feature.mine;

class LoginReloadTask implements Runnable {
    final LoginReloadCallback callback;

    LoginReloadTask(LoginReloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.fragment.onVideoClick();
    }
}
