/*
 * Posted on the search box from onActivityCreated. When there is neither a keyword nor a saved
 * query and stored search words exist, it sets the box's own text again and puts the caret back
 * where it was; with no stored words it changes nothing.
 */
package com.ss.android.article.base.feature.search;

import com.bytedance.common.utility.StringUtils;

class SelectionRestorer implements Runnable {
    final SearchFragment owner;

    SelectionRestorer(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public void run() {
        if(StringUtils.isEmpty(owner.keyword) && StringUtils.isEmpty(owner.query))
        {
            boolean noHotwords = owner.hasNoHotwords();
            if(owner.searchInput != null && !noHotwords) {
                String text = owner.searchInput.getText().toString();
                int selection = owner.searchInput.getSelectionStart();
                owner.searchInput.setText(text);
                owner.searchInput.setSelection(selection);
            }else if(owner.searchInput != null && noHotwords && !owner.hideTips)
            {
            }
        }
    }
}
