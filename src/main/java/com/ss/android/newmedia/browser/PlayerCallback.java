package com.ss.android.newmedia.browser;

/**
 * Posted one second after loadUrlThenClear(url, true) started the new page: clears the history
 * of the pages before it.
 */
class PlayerCallback implements Runnable {
    final BrowserFragment fragment;

    PlayerCallback(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clearHistory();
    }
}
