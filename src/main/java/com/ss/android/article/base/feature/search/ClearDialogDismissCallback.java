package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DismissCallback;

/**
 * When the clear-history dialog closes, the suggestion list may hide again on its own.
 */
class ClearDialogDismissCallback implements DismissCallback {

    final SearchFragmentBase fragment;

    ClearDialogDismissCallback(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.searchInput != null) {
            fragment.searchInput.setDropDownAlwaysVisiable(false);
        }
    }
}
