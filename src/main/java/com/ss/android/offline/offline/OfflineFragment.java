/*
 * Shows finished offline videos in a list, an optional header for unfinished download tasks, a
 * storage bar and an empty-state view. onCreateView builds the views and the adapter, and adds the
 * header only if DownloadManager has tasks at that moment. onResume reloads finished tasks and
 * refreshes the storage bar and the header. refreshHeader picks one task, showTaskState registers
 * the download listener for it, and that listener keeps the header text current. Deletions go
 * through DownloadManager and animate the row out.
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
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.AppConfigService;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.SpacingItemDecoration;
import com.ss.android.common.util.FileUtils;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.DownloadManager;
import com.ss.android.offline.cache.DownloadTask;
import com.ss.android.offline.cache.ProgressListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineFragment extends BaseFragment {
    LoadingFlashView loadingView;
    View header;
    /**
     * Created in onCreateView and handed to the adapter as the same list, so code that adds to or
     * clears it must notify the adapter afterwards.
     */
    List<OfflineVideo> items;
    /**
     * Unfinished download tasks keyed by string, taken from DownloadManager in initData; their
     * count appears in the header.
     */
    Map<String, DownloadTask> tasks;
    OfflineVideo currentItem;
    AppConfigService appService;
    ExtendRecyclerView listView;
    OfflineAdapter adapter;
    TextView progressText;
    TextView countText;
    private View rootView;
    private ProgressBar sizeProgress;
    private TextView sizeText;
    private TextView titleText;
    private NoDataView emptyView;
    private RecyclerView.AdapterDataObserver dataObserver;
    private SpacingItemDecoration itemDecoration;
    /**
     * Last measured free storage and cache folder size, refreshed together by updateSizeProgress.
     */
    private long availableSize;
    private long cacheSize;
    private ProgressListener downloadListener = new FragmentDownloadListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean hasMore = false;
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        this.listView = (ExtendRecyclerView) this.rootView.findViewById(R.id.listview);
        this.sizeProgress = (ProgressBar) this.rootView.findViewById(R.id.all_size_progress);
        this.sizeText = (TextView) this.rootView.findViewById(R.id.all_size_progress_text);
        this.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.emptyView = (NoDataView) this.rootView.findViewById(R.id.no_data_view);
        this.loadingView = (LoadingFlashView) this.rootView.findViewById(R.id.empty_load_view);
        // initData must run first, because the header check below reads tasks and the header text
        // reads appService.
        initData();
        this.itemDecoration = new HeaderSpacingDecoration(this, 0, 0, 0, 0);
        if (this.tasks.size() > 0) {
            hasMore = true;
        }
        // The header is created only here, so if there are no tasks when the view is made, no
        // header appears later even if downloads start.
        if (hasMore) {
            this.header = inflater.inflate(getHeaderLayoutId(), null);
            this.listView.addHeaderView(this.header);
            this.progressText = (TextView) this.header.findViewById(R.id.progress_tv);
            this.progressText.setText(getString(this.appService.isVideoOfflineToDownload() ? R.string.download_cache_progress : R.string.offline_cache_progress));
            this.countText = (TextView) this.header.findViewById(R.id.num);
            this.titleText = (TextView) this.header.findViewById(R.id.title);
            this.header.setOnClickListener(new HeaderClickListener(this));
            // Gives the first item an 8 dp top gap while the header is shown; refreshHeader
            // switches it to 16 dp once the header is removed.
            updateHeaderDecoration(8);
        }
        this.dataObserver = new ListDataObserver(this);
        this.items = new ArrayList<>();
        this.adapter = new OfflineAdapter(getContext(), this.items, new FragmentItemDeleteListener(this));
        this.adapter.registerAdapterDataObserver(this.dataObserver);
        this.listView.setAdapter(this.adapter);
        initListeners();
        return this.rootView;
    }

    private void initData() {
        this.tasks = DownloadManager.getInstance().getTasks();
        this.appService = ServiceManager.getService(AppConfigService.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSizeProgress();
        // The loading animation starts before finished tasks are requested, and PlayerCallback
        // receives the result.
        this.loadingView.setVisibility(0);
        this.loadingView.startAnim();
        DownloadManager.getInstance().loadFinishedTasks(new PlayerCallback(this));
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        refreshHeader();
    }

    public void updateEmptyView() {
        // The empty view appears only when there are neither unfinished tasks nor finished items;
        // this method never hides it again.
        if (getContext() != null && this.tasks.size() <= 0 && this.items.size() <= 0) {
            this.emptyView.setTextOption(NoDataViewFactory.EmptyViewHint.create(getContext().getString(R.string.offline_no_data)));
            this.emptyView.setImgOption(NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY));
            this.emptyView.setButtonOption(null);
            this.emptyView.setVisibility(0);
        }
    }

    private int getLayoutId() {
        return R.layout.offline_fragment;
    }

    private int getHeaderLayoutId() {
        return R.layout.offline_fragment_header;
    }

    /**
     * Measures free storage and the size of the video folder and writes both to the size text. It
     * sets the bar to the cache share of their sum: cache 1 and free 3 in the same unit give 25.
     */
    void updateSizeProgress() {
        int i = 0;
        if (getContext() != null) {
            this.availableSize = StorageUtils.getAvailableSpace();
            this.cacheSize = FileUtils.getSize(DownloadManager.getInstance().videoDir);
            this.sizeText.setText(String.format(getString(this.appService.isVideoOfflineToDownload() ? R.string.download_all_size_ratio : R.string.offline_all_size_ratio), new Object[]{Float.valueOf(FileSizeUtils.toMegabytes(this.cacheSize)), Float.valueOf(FileSizeUtils.toGigabytes(this.availableSize))}));
            // A zero sum would divide by zero, so the bar then stays at 0.
            if (this.availableSize + this.cacheSize != 0) {
                i = (int) ((this.cacheSize * 100) / (this.availableSize + this.cacheSize));
            }
            this.sizeProgress.setProgress(i);
        }
    }

    /**
     * Replaces the current decoration instead of stacking another, so only one top offset applies;
     * the argument is in dp.
     */
    private void updateHeaderDecoration(int topDp) {
        this.listView.removeItemDecoration(this.itemDecoration);
        this.itemDecoration = new OffsetDecoration(this, 0, 0, 0, 0, topDp);
        this.listView.addItemDecoration(this.itemDecoration);
    }

    // Shows a downloading task first, else a stopped one, else a failed one; removes the header when none is left.
    public void refreshHeader() {
        try {
            if (this.header != null) {
                Map<String, DownloadTask> tasks1 = this.tasks;
                // Three full passes give the states a strict precedence regardless of map order:
                // any task with state 1 wins, then state 2 or 7, then state 6. Within one pass,
                // the first match in iteration order is shown.
                Iterator<String> iterator = tasks1.keySet().iterator();
                while (iterator.hasNext()) {
                    OfflineVideo item = tasks1.get(iterator.next()).item;
                    if (item.state == 1) {
                        showTaskState(item, 1);
                        return;
                    }
                }
                iterator = tasks1.keySet().iterator();
                while (iterator.hasNext()) {
                    OfflineVideo item = tasks1.get(iterator.next()).item;
                    if (item.state == 2 || item.state == 7) {
                        showTaskState(item, 2);
                        return;
                    }
                }
                iterator = tasks1.keySet().iterator();
                while (iterator.hasNext()) {
                    OfflineVideo item = tasks1.get(iterator.next()).item;
                    if (item.state == 6) {
                        showTaskState(item, 3);
                        return;
                    }
                }
                // No task matched, so the wider 16 dp gap is set and the header leaves the list,
                // though the header field still holds the view.
                updateHeaderDecoration(16);
                this.listView.removeHeaderView(this.header);
                return;
            }
            updateHeaderDecoration(16);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Points the header at one task. It stores the task as currentItem, registers the shared
     * download listener for its video id, and writes the title, a state label with the total task
     * count and the share of the file already on disk. State 1 uses the mode-aware label and
     * states 2 and 3 use fixed labels; any other value updates only the title.
     */
    public void showTaskState(OfflineVideo item, int state) {
        if (this.header != null && this.tasks != null && this.tasks.size() > 0) {
            this.currentItem = item;
            DownloadManager.getInstance().setProgressListener(item.videoId, this.downloadListener);
            this.titleText.setText(item.title);
            if (getContext() != null) {
                switch (state) {
                    case 1:
                        this.countText.setText(getString(this.appService.isVideoOfflineToDownload() ? R.string.download_state_downloading : R.string.offline_state_downloading) + " " + this.tasks.size());
                        updateProgressText(FileUtils.getSize(DownloadManager.getInstance().videoDir + item.videoId), item.size);
                        return;
                    case 2:
                        this.countText.setText(getString(R.string.offline_state_stop) + " " + this.tasks.size());
                        updateProgressText(FileUtils.getSize(DownloadManager.getInstance().videoDir + item.videoId), item.size);
                        return;
                    case 3:
                        this.countText.setText(getString(R.string.offline_state_error) + " " + this.tasks.size());
                        updateProgressText(FileUtils.getSize(DownloadManager.getInstance().videoDir + item.videoId), item.size);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Percent is progress times 100 over total, truncated, so 300 of 1200 gives 25; a zero total
     * shows 0% instead of dividing by zero.
     */
    private void updateProgressText(long progress, long total) {
        if (this.progressText != null) {
            int progressInt = total != 0 ? (int) ((progress * 100) / total) : 0;
            this.progressText.setText(getString(this.appService.isVideoOfflineToDownload() ? R.string.download_detail_had_cache_video : R.string.offline_detail_had_cache_video) + progressInt + "%");
        }
    }

    private void initListeners() {
        this.adapter.setOnItemLongClickListener(new ItemClickHandler(this));
    }

    protected void showItemMenu(int position) {
        if (isViewCreated()) {
            EventLogger.onEvent(getContext(), "long_click_toast", "video_cache");
            AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
            OfflineVideo item = this.items.get(position);
            if (getContext() != null) {
                // The single menu entry is delete; DeleteMenuClickListener receives both the item
                // and its list position.
                builder.setItems(new String[]{getContext().getString(R.string.dongtai_pop_delete)}, new DeleteMenuClickListener(this, item, position));
                builder.setCancelable(true);
                builder.show();
            }
        }
    }

    /**
     * Deletes the video through DownloadManager. On success the row is animated out and on failure
     * a toast is shown; in both cases the storage bar is refreshed.
     */
    void deleteItem(int positionInList, OfflineVideo item, boolean fromDownloading) {
        if (item != null && getContext() != null) {
            if (DownloadManager.getInstance().delete(item.videoId)) {
                animateRemove(item, positionInList);
            } else if (getContext() == null) {
                return;
            } else {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.delete_fail));
            }
            updateSizeProgress();
        }
    }

    private void animateRemove(OfflineVideo item, int position) {
        if (item != null) {
            // Only a row currently on screen is animated. The list position adds the header count,
            // and the child index is that minus the first visible position: one header, item 4 and
            // first visible 2 give child 3.
            int adapterPosition = this.listView.getHeaderViewsCount() + position;
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            if (adapterPosition >= 0 && adapterPosition >= first && adapterPosition <= last) {
                int visibleIndex = adapterPosition - first;
                if (visibleIndex >= 0 && visibleIndex < this.listView.getChildCount()) {
                    View v = this.listView.getChildAt(visibleIndex);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[]{1.0f, 0.0f});
                    alphaAnimator.setDuration(150);
                    ValueAnimator va = ValueAnimator.ofInt(new int[]{v.getHeight(), 1});
                    va.setDuration(200);
                    va.addUpdateListener(new AnimationHelpers.HeightUpdateListener(v));
                    AnimatorSet set = new AnimatorSet();
                    // Fades the row out in 150 ms, then shrinks its height to 1 over 200 ms;
                    // RemoveAnimatorListener receives the set's events with the row view and the
                    // item.
                    set.play(va).after(alphaAnimator);
                    set.addListener(new RemoveAnimatorListener(this, v, null, v, item));
                    set.setInterpolator(new LinearInterpolator());
                    set.start();
                }
            }
        }
    }

    /**
     * Stores the mode on the adapter and rebinds all rows so each delete label shows or hides.
     */
    public void setEditMode(boolean editMode) {
        this.adapter.editMode = editMode;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every finished item through DownloadManager without checking each result, then
     * empties the list and refreshes storage and rows. The tasks map behind the header is not
     * touched.
     */
    public void clearAll() {
        for (OfflineVideo item : this.items) {
            DownloadManager.getInstance().delete(item.videoId);
        }
        this.items.clear();
        updateSizeProgress();
        this.adapter.notifyDataSetChanged();
    }
}
