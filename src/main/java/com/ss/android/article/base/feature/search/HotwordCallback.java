/*
 * Runs a search from a keyword raised by the search web page. A non-empty keyword is logged as a
 * hot_keyword event with is_no_result set to "1", passed with its type and extra data to the
 * owning SearchFragment's doSearch, and then copied into the search box with the caret at its end
 * and the suggestion drop-down closed. An empty keyword does nothing.
 */
package com.ss.android.article.base.feature.search;

import android.text.TextUtils;

import com.ss.android.article.base.feature.app.web.ArticleWebFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class HotwordCallback implements ArticleWebFragment.WebEventListener {
    final SearchFragment owner;

    HotwordCallback(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public void onJsEvent(String keyword, String keywordType, JSONObject extra) {
        if(!TextUtils.isEmpty(keyword)) {
            EventLogger.onEvent(
                    owner.activityContext,
                    "search_tab",
                    "hot_keyword",
                    0,
                    0,
                    JsonUtils.build(
                            "keyword",
                            keyword,
                            "is_no_result",
                            "1"
                    )
            );

            owner.doSearch(keyword,keywordType,extra,true);
            // The caret goes after the last character, so "cats" gives 4; if the box reads back
            // null or empty text, the caret stays at 0.
            int length = 0;
            owner.searchInput.setText(keyword);
            if(owner.searchInput.getText() != null && !TextUtils.isEmpty(owner.searchInput.getText().toString()))
            {
                length = owner.searchInput.getText().toString().length();
            }
            owner.searchInput.setSelection(length);
            owner.searchInput.dismissDropDown();
        }
    }
}
