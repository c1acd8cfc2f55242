package com.ss.android.mediamaker.video;

/**
 * After logging in from the editor: publishing goes on.
 */
class LoginSuccessRunnable implements Runnable {
    final LoginResultListener listener;

    LoginSuccessRunnable(LoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.isAdded()) {
            listener.fragment.checkAndPublish();
        }
    }
}
