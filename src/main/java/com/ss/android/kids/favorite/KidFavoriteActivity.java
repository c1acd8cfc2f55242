/*
 * Favorites screen: a two-row horizontal grid fed from the favorite table in pages of 20, newest
 * first. loadFavorites queries with a fav_time cursor, and FavoriteLoadCallback passes the rows to
 * onFavoritesLoaded. That call updates the adapter, the empty message and whether paging may ask
 * for more. PagingLoadListener continues from the adapter's oldest fav_time, while onPageHidden
 * starts again from the first page.
 */
package com.ss.android.kids.favorite;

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

public class KidFavoriteActivity extends KidPageContainerActivity implements VisibilityListener{

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kid_favorite;
    }

    PagingRecyclerView recyclerView;
    FavoriteAdapter adapter;
    private View blankLoadingRoot;
    private TextView blankLoadingTitle;

    /**
     * Shared with FavoriteLoadCallback, which delays every result after the first.
     */
    boolean loaded = false;

    @Override
    protected void initViews() {

        findViewById(R.id.video_back).setOnClickListener(new BackClickListener(this));

        recyclerView = (PagingRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(0);
        // Two spans with horizontal orientation give two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoriteAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setPagingEnabled(false, true);
        recyclerView.setOnPagingListener(new PagingLoadListener(this));

        blankLoadingRoot = findViewById(R.id.blank_loading_root);
        blankLoadingTitle = (TextView)findViewById(R.id.blank_loading_title);
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        // Time 0 asks for the first page, so the adapter's list is replaced rather than appended.
        loadFavorites(0);
    }

    void loadFavorites(long time) {
        DbManager.getInstance().loadListAsync(this,
                FavoriteTable.newRecentPage(20, time), new FavoriteLoadCallback(this, time));
    }


    final void onFavoritesLoaded(long time, List<Article> list) {
        adapter.setItems(list, time != 0);
        // The empty message shows only when the first page has no rows.
        onVisibilityChanged(time == 0 && list.size() == 0);
        // Fewer than 20 rows marks the end: 7 rows stops paging, while a full 20 keeps it on.
        setLoadMoreEnabled(list.size() == 0 || list.size() < 20);
    }

    /**
     * Passing true turns paging off, and passing false turns it back on.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            recyclerView.disablePaging(2);
        } else {
            recyclerView.enablePaging(2);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible){
            blankLoadingTitle.setText("暂无收藏的视频呦");
            UIUtils.setViewVisibility(blankLoadingRoot, View.VISIBLE);
        }else{
            UIUtils.setViewVisibility(blankLoadingRoot, View.GONE);
        }
    }
}
