/*
 * Hosts the watch-history grid and drives its paging. loadPage queries 20 rows older than a given
 * watch time, or the newest when it is 0, and HistoryLoadCallback hands the rows to
 * onHistoryLoaded. That method fills the adapter, toggles the empty-state view and decides whether
 * paging continues. The list restarts from the first page whenever the page is reported hidden.
 */
package com.ss.android.kids.history;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.storage.database.DbManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.kids.page.KidPageContainerActivity;
import com.ss.android.kids.page.VisibilityListener;
import com.ss.android.kids.ui.paging.PagingRecyclerView;

import java.util.List;

public class KidHistoryActivity extends KidPageContainerActivity implements VisibilityListener {
    PagingRecyclerView recyclerView;
    HistoryAdapter adapter;
    /**
     * Read and set by HistoryLoadCallback to delay every result after the first.
     */
    boolean firstLoadDone = false;
    private View blankLoadingRoot;
    private TextView blankLoadingTitle;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kid_history;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.video_back).setOnClickListener(new BackClickListener(this));

        recyclerView = (PagingRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(0);
        // Two rows that scroll sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        adapter = new HistoryAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPagingListener(new HistoryPagingListener(this));

        blankLoadingRoot = findViewById(R.id.blank_loading_root);
        blankLoadingTitle = (TextView) findViewById(R.id.blank_loading_title);
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();

        loadPage(0);
    }

    void loadPage(long beforeTime) {
        DbManager.getInstance().loadListAsync(this,
                ArticleHistoryTable.forHistoryPage(20, beforeTime),
                new HistoryLoadCallback(this, beforeTime));
    }

    final void onHistoryLoaded(long beforeTime, List<Article> articles) {
        // A nonzero beforeTime means a later page, so rows are appended rather than replacing the
        // list.
        adapter.setArticles(articles, beforeTime != 0);
        // The empty view shows only when the first page comes back empty.
        onVisibilityChanged(beforeTime == 0 && articles.size() == 0);
        // A page shorter than 20 means no older rows remain, so paging stops; a full page of
        // exactly 20 keeps paging on even if the next page turns out empty.
        updateLoadState(articles.size() == 0 || articles.size() < 20);
    }

    private void updateLoadState(boolean noMore) {
        if (noMore) {
            recyclerView.disablePaging(2);
        } else {
            recyclerView.enablePaging(2);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            blankLoadingTitle.setText("暂无看过的视频呦");
            UIUtils.setViewVisibility(blankLoadingRoot, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(blankLoadingRoot, View.GONE);
        }
    }
}
