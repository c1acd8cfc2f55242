/*
 * Vertical list of related-article rows. bindItems inflates one row per item, sets a
 * RelatedNewsItemHolder as the row's tag and fills it. setTextSize later finds those holders
 * through the tags to resize the titles.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.List;

/**
 * 文章底部相关信息列表
 *
 */
public class RelatedNewsContainer extends LinearLayout {
    public RelatedNewsContainer(Context context) {
        super(context);
        initBackground();
    }

    private void initBackground() {
        setOrientation(VERTICAL);
        setBackgroundResource(ThemeUtils.getResId(AppResources.DrawableRes.new_bg_detail_action, false));
    }

    /**
     * Rows are appended rather than replaced, so calling this twice shows both lists. Each row is
     * full width and 45dp tall, and the last row's divider is hidden. An empty list adds nothing.
     */
    public void bindItems(List<ArticleInfoResult.RelatedNewsItem> items, long groupId) {
        int itemCount = items.size();
        if (itemCount > 0) {
            for (int i = 0;i < itemCount;i++) {
                View view = inflate(getContext(), AppResources.LayoutRes.new_related_news_item, null);
                addView(view, LayoutParams.MATCH_PARENT, (int)UIUtils.dip2Px(getContext(), 45));
                RelatedNewsItemHolder holder = new RelatedNewsItemHolder(getContext());
                holder.bind(view, i);
                view.setTag(holder);
                holder.bindItem(items.get(i), groupId);
                if (i == itemCount - 1) {
                    holder.hideDivider();
                }
            }
        }
    }

    public void setTextSize(int fontSize) {
        // An index outside 0..3 falls back to 0, which keeps the lookup inside the four-entry
        // textSizes array.
        if (fontSize < 0 || fontSize > 3) {
            fontSize = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            RelatedNewsItemHolder holder = (RelatedNewsItemHolder)getChildAt(i).getTag();
            // Children without a holder tag are skipped.
            if (holder != null) {
                holder.title.setTextSize(RelatedNewsItemHolder.textSizes[fontSize]);
            }
        }
    }

    public void refreshBackground() {
        setBackgroundResource(ThemeUtils.getResId(AppResources.DrawableRes.new_bg_detail_action, false));
    }
}
