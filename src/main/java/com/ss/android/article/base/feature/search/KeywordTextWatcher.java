/*
 * Watches the search box. Removing text from its start reloads the hotwords page unless the entry
 * source is empty or media. Each edit is forwarded to the host once its web view is ready, and the
 * suggestion drop-down closes when the box is empty.
 */
package com.ss.android.article.base.feature.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.Logger;

class KeywordTextWatcher implements TextWatcher {

    final SearchFragmentBase host;

    KeywordTextWatcher(SearchFragmentBase host) {
        this.host = host;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // start 0 with count 0 and before above 0 means characters were removed from the beginning
        // and none inserted; for example, clearing "abc" gives before 3.
        if (start == 0 && count == 0 && before > 0 && !TextUtils.isEmpty(host.from) &&
                !host.from.equals("media")) {
            host.showWebView(host.buildHotwordsUrl());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (Logger.debug()) {
            Logger.d("suggestion",
                    "afterTextChanged Editable = " + (editable == null ? "null" : editable.toString()));
        }
        if (host.isWebViewReady()) {
            host.onTextChanged();
        }
        if (editable == null || editable.length() == 0) {
            host.searchInput.dismissDropDown();
        }
    }
}
