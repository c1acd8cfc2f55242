/*
 * A RecyclerView adapter base that lays out an optional header row, then the data rows, then a
 * load-more or footer row, plus an empty-view row when there is no data. getItemCount and
 * getItemViewType work out that row layout from the same flags. buildViewHolder turns each special
 * type into a holder that wraps the shared header, footer or empty view in a new FrameLayout.
 * Content rows are bound through the subclass's convert, with indexes shifted by the header count.
 * Load more fires when the loading row is bound, and stays silent until setLoadMoreEnabled re-arms
 * it.
 */
package com.ss.android.article.base.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 RecyclerView 的常用功能封装，简化日常使用
 */
@Deprecated
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final static String TAG = BaseListAdapter.class.getSimpleName();

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;
    protected int itemLayoutResId;
    protected RecyclerView recyclerView;

    private boolean loadMoreEnabled = false;
    private int emptyViewIndex = -1;
    /**
     * -1 means no threshold has been set, and canLoadMore then reports false.
     */
    private int loadMoreThreshold = -1;
    /**
     * Set when onLoadMore fires; it blocks further calls until setLoadMoreEnabled clears it.
     */
    private boolean loadMoreNotified = false;
    /**
     * These decide whether the empty-view row is counted alongside header or footer rows when
     * there is no data.
     */
    private boolean keepHeaderOnEmpty, keepFooterOnEmpty;
    /**
     * Package-private so that ItemViewClickListener can read it.
     */
    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;

    private View defaultItemView;
    private View emptyView;
    private View loadingView;

    private LinearLayout headerLayout;  // 头部View
    private LinearLayout footerLayout;  // 底部View

    private LoadMoreListener loadMoreListener;  // 加载更多监听器

    private boolean emptyFooterShown;

    private LinearLayout cachedHeader = null;
    private LinearLayout cachedFooter = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = buildViewHolder(parent, viewType);
        return holder;
    }

    public interface ItemClickListener {
        void onItemClick(View itemView, int listPosition);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View itemView, int listPosition);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * The list passed in is kept and used directly, not copied, and a null list becomes a new
     * empty one, so data starts out non-null.
     */
    public BaseListAdapter(int itemLayoutResId, List<T> data) {
        this.data = (data == null ? new ArrayList<T>() : data);
        if (itemLayoutResId != 0) {
            this.itemLayoutResId = itemLayoutResId;
        }
    }

    /**
     * 加载更多监听器
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多策略 <br>
     * 1.启用阀值，当数据数量超过该阀值的时候才触发加载更多事件
     * 2.确定是否需要启用该功能
     */
    public void setLoadMoreConfig(int threshold, boolean enabled) {
        // Only stores the values; the row count changes at the next notify.
        this.loadMoreThreshold = threshold;
        this.loadMoreEnabled = enabled;
    }

    /**
     * 必须在 setAdapter 前设置
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 必须在 setAdapter 前设置
     */
    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Header, footer and empty view each count as one row, however many child views the layout
     * holds.
     */
    public int getHeaderCount() {
        return (null == headerLayout ? 0 : 1);
    }

    public int getFooterCount() {
        return (null == footerLayout ? 0 : 1);
    }

    public int getEmptyCount() {
        return (null == emptyView ? 0 : 1);
    }

    @Override
    public int getItemCount() {
        // The load-more row is counted only while canLoadMore holds. For example, 20 items, a
        // header and active load more give 22 rows.
        int count = data.size() + getHeaderCount() + getFooterCount() + (canLoadMore() ? 1 : 0);

        // With no data and an empty view, one empty row is added when nothing else is counted; for
        // example, no header, footer or loading row gives 1. When other rows already exist, it is
        // added only if keepHeaderOnEmpty or keepFooterOnEmpty is set, so a header with
        // keepHeaderOnEmpty gives 2, and a header alone stays at 1.
        if (data.size() == 0 && emptyView != null) {
            if (count == 0 && (!keepHeaderOnEmpty || !keepFooterOnEmpty)) {
                count += getEmptyCount();
            } else if (keepHeaderOnEmpty || keepFooterOnEmpty) {
                count += getEmptyCount();
            }

            // emptyFooterShown is set only here, so the empty-row branches in getItemViewType
            // depend on getItemCount having run before them.
            if ((keepHeaderOnEmpty && getHeaderCount() == 1 && count == 1) || count == 0) {
                emptyFooterShown = true;
                count += getEmptyCount();
            }
        }

        return count;
    }

    // 视图类型：273 头部，546 加载更多，819 底部，1365 空视图
    @Override
    public int getItemViewType(int position) {
        // REFRESH 有 header 的情况，如果是该头部则显示头部
        if (null != headerLayout && position == 0) {
            // When present, the header always takes adapter position 0.
            return 273;
        }
        // EMPTY 没有 header、有 footer 的情况，显示 empty 和 footer
        // EMPTY 无 header、无 footer 的情况
        else if (data.size() == 0 && emptyFooterShown && emptyView != null && position <= 2) {
            if ((keepHeaderOnEmpty || keepFooterOnEmpty) && position == 1) {
                if (headerLayout == null && emptyView != null && footerLayout != null) {
                    return 819;
                } else if (headerLayout != null && emptyView != null) {
                    return 1365;
                }
            } else {
                if (position == 0) {
                    if (headerLayout == null || (footerLayout != null)) {
                        return 1365;
                    }
                } else if (position == 2 && ((keepFooterOnEmpty || keepHeaderOnEmpty)) && headerLayout != null && emptyView != null) {
                    return 819;
                } else if (!(keepFooterOnEmpty && keepHeaderOnEmpty) && position == 1 && footerLayout != null) {
                    return 819;
                }
            }
        } else if (data.size() == 0 && (emptyView != null && getItemCount() == (keepHeaderOnEmpty ? 2 : 1) && emptyFooterShown)) {
            return 1365;
        } else if (position == data.size() + getHeaderCount()) {
            // The slot right after the data is the loading row when load more can run, otherwise the
            // footer. addFooterView turns load more off.
            return canLoadMore() ? 546 : 819;
        }

        // Content positions are shifted by the header count, so subclasses see data indexes; for
        // example, with a header, position 3 asks for index 2.
        return getContentViewType(position - getHeaderCount());
    }

    /**
     * Defaults to RecyclerView.Adapter's type 0, which onBindViewHolder treats as a plain content
     * row. Subclasses that return other types also get bindExtra.
     */
    protected int getContentViewType(int position) {
        return super.getItemViewType(position);
    }

    public FollowSectionViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The parent's context and an inflater are cached on every call. createItemView and
        // createLoadingViewHolder read them, so neither works before a holder has been built.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        
        FollowSectionViewHolder holder;
        switch (viewType) {
            case 1365:
                holder = new FollowSectionViewHolder(wrapView(emptyView));
                break;
            case 273:
                holder = new FollowSectionViewHolder(wrapView(headerLayout));
                break;
            case 819:
                holder = new FollowSectionViewHolder(wrapView(footerLayout));
                break;
            case 546:
                holder = createLoadingViewHolder(parent);
                break;
            default:
                // Only content holders get click listeners, and only at creation, so a listener
                // set after a holder exists never reaches that holder.
                holder = createItemViewHolder(parent, viewType);
                setItemListeners(holder);
                break;
        }
        return holder;
    }

    private FollowSectionViewHolder createLoadingViewHolder(ViewGroup parent) {
        FollowSectionViewHolder holder;
        // Without a custom loadingView, the themed default layout is inflated and its
        // indeterminate drawable is tinted with material_black_87, when a drawable is available.
        if (null == loadingView) {
            View loading = LayoutInflater.from(context).inflate(ThemeUtils.getResId(AppResources.LayoutRes.material_def_loading), parent, false);
            ProgressBar loadingBar = (ProgressBar) loading.findViewById(AppResources.IdRes.ss_loading);
            Drawable drawable = ViewUtils.getIndeterminateDrawable(context, loadingBar);
            if (drawable != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, AppResources.ColorRes.material_black_87));
                loadingBar.setIndeterminateDrawable(drawable);
            }
            holder = new FollowSectionViewHolder(loading);
        } else {
            holder = new FollowSectionViewHolder(wrapView(loadingView));
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        // Header, footer, empty and loading rows span the full width under
        // StaggeredGridLayoutManager; content rows keep their own span.
        switch (viewType) {
            case 1365:
            case 273:
            case 819:
            case 546:
                setFullSpanIfStaggered(holder);
                break;
            default:
                break;
        }
    }

    protected void setFullSpanIfStaggered(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stored so that wrapView can build layout params from the current layout manager.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup is installed only here, at attach; a GridLayoutManager set on the
            // RecyclerView afterwards gets none from this adapter.
            gridLayoutManager.setSpanSizeLookup(new ItemSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 底拉加载
        switch (holder.getItemViewType()) {
            case 546:
                // Binding the loading row is what triggers load more, so it fires as that row is
                // about to be shown.
                triggerLoadMore(holder);
                break;
            case 273:
            case 819:
            case 1365:
                //NOTHING
                break;
            case 0:
                // Indexes come from the holder's layout position, not the position argument. Type
                // 0 rows bind only when that index falls within the data; other content types are
                // bound without the check and also get bindExtra.
                if ((holder.getLayoutPosition() - getHeaderCount()) < data.size()) {
                    convert((FollowSectionViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                }
                break;
            default:
                convert((FollowSectionViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                bindExtra((FollowSectionViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                break;
        }
    }

    protected FollowSectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderFromLayout(parent, itemLayoutResId);
    }

    /**
     * RecyclerView 的子 View 在初始化的时候需要指定一个 View
     */
    protected FollowSectionViewHolder createViewHolderFromLayout(ViewGroup parent, int viewLayoutId) {
        FollowSectionViewHolder holder = null;
        // When defaultItemView is set, every content holder wraps that same view. wrapView
        // detaches it from its old parent, so only the newest holder keeps it.
        if(defaultItemView == null) {
            holder = new FollowSectionViewHolder(createItemView(viewLayoutId, parent));
        } else {
            holder = new FollowSectionViewHolder(wrapView(defaultItemView));
        }
        return holder;
    }

    /**
     * 移除所有现有的 footer 并且添加该 view 为 footer
     * @param view
     */
    public void setFooterView(View view) {
        // Existing footer children are cleared first; the new view is then appended at the end.
        if(null != footerLayout) {
            footerLayout.removeAllViews();
        }
        addFooterView(view, -1);
    }

    public void addFooterView(View view, int position) {
        // 底拉加载必须关闭
        loadMoreEnabled = false;
        // The first call builds a vertical, full-width LinearLayout and also keeps it in
        // cachedFooter. While footerLayout is null, the cached one is reused rather than rebuilt.
        if (null == footerLayout) {
            //用于保存上一个 footer
            if(null == cachedFooter) {
                footerLayout = new LinearLayout(view.getContext());
                footerLayout.setOrientation(LinearLayout.VERTICAL);
                footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                cachedFooter = footerLayout;
            } else {
                footerLayout = cachedFooter;
            }
        }
        // Positions past the end become -1, which LinearLayout.addView treats as append; for
        // example, with 2 children, position 5 adds the view as the third.
        if (position >= footerLayout.getChildCount()) {
            position = -1;
        }
        footerLayout.addView(view, position);

        // A full refresh, because the footer row and the load-more row can both change here.
        notifyDataSetChanged();
    }

    protected abstract void convert(FollowSectionViewHolder holder, T data);

    @Deprecated
    protected void bindExtra(FollowSectionViewHolder holder, T data) {
        //NOTHING
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, header row included; for example, with a header,
        // the first data item has id 1.
        return position;
    }

    /**
     * @param loadMoreEnabled 是否启用加载更多
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // This is the only place loadMoreNotified is cleared, so the caller must call it after
        // each load for the next bind of the loading row to fire onLoadMore again.
        this.loadMoreEnabled = loadMoreEnabled;
        this.loadMoreNotified = false;  // 重置通知状态
        notifyDataSetChanged();
    }

    private View wrapView(View view) {
        // Each wrap uses a fresh FrameLayout, full width and wrap-content height. Its params are
        // converted by the current layout manager when one is attached, so the holder's itemView
        // carries params that manager accepts.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(recyclerView != null && recyclerView.getLayoutManager() != null) {
            params = recyclerView.getLayoutManager().generateLayoutParams(params);
        }
        // A view can have only one parent, so it is detached before it goes into the new frame.
        UIUtils.detachFromParent(view);
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        frameLayout.addView(view);
        frameLayout.setLayoutParams(params);
        return frameLayout;
    }

    private void triggerLoadMore(RecyclerView.ViewHolder holder) {
        // Fires at most once per arming, however many times the loading row is bound.
        if (canLoadMore() && !loadMoreNotified) {
            loadMoreNotified = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void setItemListeners(FollowSectionViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new ItemViewClickListener(this,holder));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new ItemViewLongClickListener(this,holder));
        }
    }

    private boolean canLoadMore() {
        // All four must hold: load more is enabled, a threshold is set, a listener exists, and
        // there are at least threshold items. For example, threshold 20 with 19 items shows no
        // loading row, while 20 items shows one.
        return loadMoreEnabled &&
                loadMoreThreshold != -1
                && loadMoreListener != null
                && data.size() >= loadMoreThreshold;
    }

    protected View createItemView(int layoutResId, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params; the
        // background is then set through RippleCompat.setBackground.
        View itemView = inflater.inflate(layoutResId, parent, false);
        RippleCompat.setBackground(itemView, false);
        return itemView;
    }
}
