/*
 * Shows the offline video cache as a horizontally scrolling grid. initViews wires the back button,
 * recycler view, adapter and delete-mode toggle. When the page is hidden, a receiver is registered
 * with the cache service, and its list callbacks later reach the adapter. The activity also serves
 * as the adapter's visibility listener, so both list updates and a deletion that empties the list
 * switch between the delete button and the blank placeholder.
 */
package com.ss.android.kids.offline;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.kids.page.KidPageContainerActivity;
import com.ss.android.kids.page.VisibilityListener;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;

public class KidOfflineActivity extends KidPageContainerActivity implements VisibilityListener {

    OfflineVideoAdapter adapter;
    ExtendRecyclerView recyclerView;
    private View blankLoadingRoot;
    private TextView blankLoadingTitle;
    ImageView deleteButton;
    boolean deleteMode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kid_offline;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.video_back).setOnClickListener(new OfflineBackListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(0);
        // With a span count of 2 in horizontal orientation, each column holds two cells and the
        // grid scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2,
                GridLayoutManager.HORIZONTAL, false));
        adapter = new OfflineVideoAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        blankLoadingRoot = findViewById(R.id.blank_loading_root);
        blankLoadingTitle = findViewById(R.id.blank_loading_title);
        deleteButton = findViewById(R.id.video_delete);
        deleteButton.setOnClickListener(new DeleteToggleListener(this));
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();

        OfflineCacheManager videoService = ServiceManager.getService(OfflineCacheManager.class);
        if (videoService != null) {
            // A new receiver is registered each time this runs, and its callbacks post their
            // updates to the recycler view.
            videoService.addListener(new OfflineListReceiver(this));
        }
    }

    @Override
    public void onVisibilityChanged(boolean becomeEmpty) {
        // True shows the blank placeholder with its message and hides the delete button; false
        // does the reverse, so the two never show together.
        if (becomeEmpty) {
            blankLoadingTitle.setText("\u6682\u65e0\u4e0b\u8f7d\u7684\u89c6\u9891\u5466");
            UIUtils.setViewVisibility(deleteButton, View.GONE);
            UIUtils.setViewVisibility(blankLoadingRoot, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(deleteButton, View.VISIBLE);
            UIUtils.setViewVisibility(blankLoadingRoot, View.GONE);
        }
    }
}
