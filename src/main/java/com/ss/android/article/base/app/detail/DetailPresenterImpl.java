package com.ss.android.article.base.app.detail;

import android.content.Intent;

import com.ss.android.common.app.PageSource;

/**
 * The page source of an activity that hosts in-window detail pages: it passes the activity's
 * lifecycle and activity results on to the detail page that is open.
 */
public class DetailPresenterImpl implements PageSource {

    private DetailItem current;

    public void handleDetailOpened(DetailItem item) {
        current = item;
    }

    public void handleDetailClosed(DetailItem item) {
        if (current == item) {
            current = null;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (current != null) {
            current.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        if (current != null) {
            current.onHostResume();
        }
    }

    @Override
    public void onPause() {
        if (current != null) {
            current.onHostPause();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (current != null) {
            current.onHostDestroy();
            current = null;
        }
    }
}
