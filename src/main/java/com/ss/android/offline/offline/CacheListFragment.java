/*
 * Shows each download task held by the download manager as a list row, plus a bar and label
 * comparing the cache folder's size to free storage. The items list is built once from the
 * manager's task map and shared with the listeners in this package. A long press opens a
 * one-option delete dialog, and edit mode deletes through CacheDeleteListener. Both paths end in
 * removeCacheItem, which deletes the task, animates the row out and refreshes the size bar. When
 * the animation ends, its listener drops the item and notifies the adapter, so EmptyStateObserver
 * can update the empty view and the activity's edit button.
 */
package com.ss.android.offline.offline;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.account.helper.StorageUtils;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.ui.AnimationHelpers;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.DownloadManager;
import com.ss.android.offline.cache.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheListFragment extends BaseFragment {

    ExtendRecyclerView listView;
    OfflineAdapter2 adapter;

    /**
     * Filled by loadCacheList; the delete and animator listeners read and change it through
     * package access.
     */
    List<OfflineVideo> items;

    /**
     * Fetched in updateSizeInfo; updateEmptyView reads it, so that method depends on
     * updateSizeInfo having run first.
     */
    AppSettingsService settings;

    private NoDataView emptyView;
    private RecyclerView.AdapterDataObserver dataObserver;

    private ProgressBar sizeProgress;
    private TextView sizeText;

    private long availableSize;
    private long cachedSize;

    /**
     * Snapshot of the manager's tasks keyed by video id, taken when the view is built;
     * updateEmptyView checks it alongside items.
     */
    private Map<String, DownloadTask> cacheMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);

        listView = (ExtendRecyclerView) rootView.findViewById(R.id.listview);
        if (getContext() != null) {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        sizeProgress = (ProgressBar) rootView.findViewById(R.id.all_size_progress);
        sizeText = (TextView) rootView.findViewById(R.id.all_size_progress_text);
        // Runs before the list and adapter are set up, so settings is assigned before anything
        // else reads it.
        updateSizeInfo();

        // items has to exist before the adapter is built, because the list is handed to the
        // adapter's constructor.
        loadCacheList();

        if (getContext() != null) {
            adapter = new OfflineAdapter2(getContext(), items, new CacheDeleteListener(this));
        }
        listView.setAdapter(adapter);

        //set item long click listener
        setupItemListener();
        //empty view
        emptyView = (NoDataView) rootView.findViewById(R.id.no_data_view);
        listView.addItemDecoration(new HeaderSpaceDecoration(CacheListFragment.this, 0, 0, 0, 2));
        dataObserver = new EmptyStateObserver(this);
        // Registered last, after the adapter and the empty view exist, because the observer
        // touches both on the first change.
        adapter.registerAdapterDataObserver(dataObserver);
        return rootView;
    }


    private void loadCacheList() {
        //init items
        cacheMap = DownloadManager.getInstance().getTasks();
        items = new ArrayList<>();
        // Each task contributes the video it carries; the keys are only used to reach the values.
        for (String vid : cacheMap.keySet()) {
            items.add(cacheMap.get(vid).item);
        }
    }

    public void updateEmptyView() {
        if (getContext() == null) {
            return;
        }
        // The empty view is shown only when both the task snapshot and the list are empty. The
        // hint text follows the download-or-offline setting.
        if (cacheMap.size() <= 0 && items.size() <= 0) {
            String hintString = getContext().getString(settings.isVideoOfflineToDownload() ? R.string.download_no_cache_now : R.string.offline_no_cache_now);
            NoDataViewFactory.EmptyViewHint hint = NoDataViewFactory.EmptyViewHint.create(hintString);
            emptyView.setTextOption(hint);
            NoDataViewFactory.EmptyViewImage image = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY);
            emptyView.setImgOption(image);
            emptyView.setButtonOption(null);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private int getLayoutId() {
        return R.layout.offline_fragment;
    }

    /**
     * Update cached size and available size
     */
    private void updateSizeInfo() {
        if (getContext() != null) {
            settings = ServiceManager.getService(AppSettingsService.class);
            availableSize = StorageUtils.getAvailableSpace();
            cachedSize = com.ss.android.common.util.FileUtils.getSize(DownloadManager.getInstance().videoDir);
            // The label shows the cache in megabytes and free space in gigabytes, both as floats
            // passed to the string resource's format.
            sizeText.setText(String.format(getString(settings.isVideoOfflineToDownload() ? R.string.download_all_size_ratio : R.string.offline_all_size_ratio),
                    FileSizeUtils.toMegabytes(cachedSize), FileSizeUtils.toGigabytes(availableSize)));
            // Computes the cache's percent of combined space: with 1 GB cached and 3 GB free,
            // 1*100/4 gives 25. A zero total is handled separately so the division never divides
            // by zero.
            long total = availableSize + cachedSize;
            if (total == 0) {
                sizeProgress.setProgress(0);
            } else {
                sizeProgress.setProgress((int) (cachedSize * 100 / (availableSize + cachedSize)));
            }
        }
    }

    private void setupItemListener() {
        adapter.setOnItemLongClickListener(new ItemLongClickListener(CacheListFragment.this));
    }


    /**
     * Called from ItemLongClickListener. The option list holds one entry, so choosing it always
     * means delete.
     */
    protected void showDeleteDialog(final int position) {
        if (isViewCreated() && getContext() != null) {
            EventLogger.onEvent(getContext(), "long_click_toast", "video_cache");
            AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
            // The video is read now and handed to the dialog listener, so confirming deletes this
            // object even if rows shift while the dialog is open.
            final OfflineVideo item = items.get(position);

            String delete = getContext().getString(R.string.dongtai_pop_delete);
            String[] options = new String[1];
            options[0] = delete;

            builder.setItems(options, new DeleteConfirmListener(CacheListFragment.this, item, position));
            builder.setCancelable(true);
            builder.show();
        }
    }

    void removeCacheItem(final int position, final OfflineVideo item, boolean showAnim) {
        if (item == null || getContext() == null) {
            return;
        }

        // Only a successful manager delete starts the row animation; a failed one shows a toast
        // and leaves the row in place.
        if (DownloadManager.getInstance().delete(item.videoId)) {
            animateItemRemoval(item, position);
        } else {
            if (getContext() == null) {
                return;
            }
            ToastUtils.showToast(getContext(), getContext().getString(R.string.delete_fail));
        }

        // The size info is refreshed whether or not the delete succeeded.
        updateSizeInfo();
    }

    private void animateItemRemoval(OfflineVideo item, int position) {
        if (item != null) {
            // Maps the adapter position to a child view: with first visible 3 and position 5, the
            // child index is 2. Only a row currently on screen is animated.
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if (position >= 0 && position >= first && position <= last) {
                int childIndex = position - first;
                if (childIndex >= 0 && childIndex < listView.getChildCount()) {
                    View v = listView.getChildAt(childIndex);
                    ObjectAnimator fadeoutAnim = ObjectAnimator.ofFloat(v, "alpha", new float[]{1f, 0f}).setDuration(150);
                    ValueAnimator heightAnim = ValueAnimator.ofInt(v.getHeight(), 1).setDuration(200);
                    heightAnim.addUpdateListener(new AnimationHelpers.HeightUpdateListener(v));
                    AnimatorSet as = new AnimatorSet();
                    // Fades the row out over 150 ms, then shrinks its height to 1 pixel over 200
                    // ms; the end listener then removes the item from the list.
                    as.play(heightAnim).after(fadeoutAnim);
                    as.addListener(new DeleteAnimatorListener(this, v, null, v, item));
                    as.setInterpolator(new LinearInterpolator());
                    as.start();
                }
            }
        }
    }

    /**
     * Flips the adapter's edit flag and redraws every row so each one picks up the new flag.
     */
    public void setEditMode(boolean editMode) {
        adapter.isEditing = editMode;
        adapter.notifyDataSetChanged();
    }

    public void clearAll() {
        // A copy: deleting a task tells the list's download listener, which removes the row.
        for (OfflineVideo item : new ArrayList<>(items)) {
            DownloadManager.getInstance().delete(item.videoId);
        }
        // items is emptied after every delete call, whatever each call returned. The full change
        // notification then lets EmptyStateObserver show the empty state.
        items.clear();
        updateSizeInfo();
        adapter.notifyDataSetChanged();
    }
}
