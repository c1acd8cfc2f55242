/*
 * Handles the cancel button of the clear-history confirmation dialog. It logs a history_keyword
 * empty_cancel event only when the host's view exists and its history count is zero.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final SearchFragmentBase host;

    ClearConfirmListener(SearchFragmentBase host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (host.isViewCreated() && host.getHistoryCount() == 0) {
            EventLogger.onEvent(host.getActivity(), "history_keyword", "empty_cancel");
        }
    }
}
