/*
 * Wraps a content adapter with one extra row before and one after its items, used as top and
 * bottom load indicators for paged loading. PagingScrollListener calls triggerLoad when the list
 * rests at an edge; the edge moves from ACTIVE to PENDING and the paging listener is called.
 * Within this class, activateLoadingHolder, deactivateLoadingHolder and setLoadEnabled are the
 * only ways out of PENDING. Binding shows each indicator according to these states, and
 * PagingDataObserver forwards the content adapter's changes shifted by one position.
 */
package com.ss.android.kids.ui.paging;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.kids.ui.anim.KidRefreshView;

public class PagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    /**
     * Sentinel view types for the two indicator rows; other types pass straight through from the
     * content adapter, so they must not match any type it returns.
     */
    private static final int HEADER_VIEW_TYPE = -1235234534;
    private static final int FOOTER_VIEW_TYPE = -2135123453;
    /**
     * Only the most recently created holder of each kind is kept, and binding updates these fields
     * rather than the holder passed in.
     */
    private FooterViewHolder topHolder;
    private FooterViewHolder bottomHolder;
    private Context context;
    PagingRecyclerView pagingView;
    private PagingRecyclerView.PagingListener pagingListener;

    private boolean topLoadEnabled = false;
    private boolean bottomLoadEnabled = true;
    private int topState = UIState.IDLE;
    private int bottomState = UIState.ACTIVE;

    /**
     * A null content adapter is rejected at once; registering the observer here keeps outer
     * positions in step with every later content change.
     */
    PagingAdapter(Context context, PagingRecyclerView pagingView, RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter) {
        if (innerAdapter == null) {
            throw new IllegalArgumentException("Construct parameter adapter must not be null!");
        }
        this.context = context;
        this.pagingView = pagingView;
        this.innerAdapter = innerAdapter;
        this.innerAdapter.registerAdapterDataObserver(new PagingDataObserver(this));
    }

    /**
     * Per-edge load states: IDLE makes binding call showLoading, ACTIVE allows triggerLoad to
     * start a load, PENDING makes further triggers do nothing, and ERROR makes binding call
     * showError, which offers a retry.
     */
    static class UIState {
        public static final int IDLE = 0;
        public static final int ACTIVE = 1;
        public static final int PENDING = 2;
        public static final int ERROR = 3;

        private UIState() {
        }
    }

    /**
     * Holder for either indicator row; state is 1 for the top and 2 for the bottom and is passed
     * back on retry. The layout must contain a KidRefreshView with the progress id, whose
     * animation starts here, and a view with the error id.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        int state;
        KidRefreshView progressView;
        View errorView;
        int pixelOffset;

        FooterViewHolder(View contentView, int state) {
            super(contentView);
            this.state = state;
            progressView = (KidRefreshView) contentView.findViewById(AppResources.IdRes.progress);
            progressView.startRefreshing();
            errorView = contentView.findViewById(AppResources.IdRes.error);
            // 64 dp converted to pixels, the size the show runnables apply to the row.
            pixelOffset = (int) UIUtils.dip2Px(context, 64.0F);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams staggeredParam =
                        (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                staggeredParam.setFullSpan(true);
            }
        }

        PagingAdapter getPagingAdapter() {
            return PagingAdapter.this;
        }

        /**
         * Each show method posts its change to the view's queue, so it runs after the current bind
         * or layout pass rather than during it.
         */
        void showLoading() {
            itemView.post(new ResetHolderRunnable(this));
        }

        void showContent() {
            itemView.post(new ShowContentRunnable(this));
        }

        void showError() {
            itemView.post(new ShowErrorRunnable(this));
        }
    }

    @Override
    public int getItemCount() {
        // One header and one footer row around the content, so an empty content adapter still
        // yields 2 rows.
        return innerAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? HEADER_VIEW_TYPE
                : (isFooterPosition(position) ? FOOTER_VIEW_TYPE
                : (innerAdapter.getItemViewType(toInnerPosition(position))));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                contentView = inflater.inflate(
                        AppResources.LayoutRes.paging_recycler_view_default_item, parent, false);
                topHolder = new FooterViewHolder(contentView, 1);
                viewHolder = topHolder;
                break;

            case FOOTER_VIEW_TYPE:
                contentView = inflater.inflate(
                        AppResources.LayoutRes.paging_recycler_view_default_item, parent, false);
                bottomHolder = new FooterViewHolder(contentView, 2);
                viewHolder = bottomHolder;
                break;

            default:
                viewHolder = innerAdapter.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            if (topLoadEnabled && topState != UIState.IDLE && innerAdapter.getItemCount()
                    != 0) {
                if (topState == UIState.ERROR) {
                    topHolder.showError();
                } else {
                    topHolder.showContent();
                }
            } else {
                topHolder.showLoading();
            }
        } else if (isFooterPosition(position)) {
            if (bottomLoadEnabled && bottomState != UIState.IDLE && innerAdapter.getItemCount()
                    != 0) {
                if (bottomState == UIState.ERROR) {
                    bottomHolder.showError();
                } else {
                    bottomHolder.showContent();
                }
            } else {
                bottomHolder.showLoading();
            }
        } else {
            // Content rows are bound by the content adapter at their inner position, e.g. outer 3
            // becomes inner 2.
            innerAdapter.onBindViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Indicator holders belong to this adapter, so only content holders are passed on.
        if (!(holder instanceof PagingAdapter.FooterViewHolder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof PagingAdapter.FooterViewHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * state 1 is the top row and 2 the bottom row, and other values change nothing; a holder not
     * yet created is skipped, but its edge state is still updated.
     */
    void activateLoadingHolder(int state) {
        if (state == 1) {
            topState = UIState.ACTIVE;
            if (topHolder != null) {
                topHolder.showContent();
            }
        } else if (state == 2) {
            bottomState = UIState.ACTIVE;
            if (bottomHolder != null) {
                bottomHolder.showContent();
            }
        }
    }

    void deactivateLoadingHolder(int state) {
        if (state == 1) {
            topState = UIState.IDLE;
            if (topHolder != null) {
                topHolder.showLoading();
            }
        } else if (state == 2) {
            bottomState = UIState.IDLE;
            if (bottomHolder != null) {
                bottomHolder.showLoading();
            }
        }
    }

    /**
     * Outer position 0 is the header, so outer 1 maps to inner 0; toOuterPosition is the inverse.
     */
    private int toInnerPosition(int position) {
        return position - 1;
    }

    int toOuterPosition(int position) {
        return position + 1;
    }

    void setPagingListener(PagingRecyclerView.PagingListener listener) {
        this.pagingListener = listener;
    }

    /**
     * Enabling an edge makes it ACTIVE at once and disabling makes it IDLE, so any PENDING or
     * ERROR state is discarded.
     */
    void setLoadEnabled(boolean enableTop, boolean enableBottom) {
        this.topLoadEnabled = enableTop;
        this.topState = enableTop ? UIState.ACTIVE : UIState.IDLE;
        this.bottomLoadEnabled = enableBottom;
        this.bottomState = enableBottom ? UIState.ACTIVE : UIState.IDLE;
    }

    /**
     * A load starts only when its edge is enabled and ACTIVE. Moving to PENDING first means
     * repeated idle scrolls at the same edge do not call onPaging again until the state is reset.
     * A state other than 1 or 2 skips both checks and reaches the listener.
     */
    void triggerLoad(PagingRecyclerView recyclerView, int state) {
        if (state == 1) {
            if (topLoadEnabled && topState == UIState.ACTIVE) {
                topState = UIState.PENDING;
            } else {
                return;
            }
        } else if (state == 2) {
            if (bottomLoadEnabled && bottomState == UIState.ACTIVE) {
                bottomState = UIState.PENDING;
            } else {
                return;
            }
        }
        pagingListener.onPaging(recyclerView, state);
    }

    boolean isHeaderPosition(int position) {
        return position == 0;
    }

    boolean isFooterPosition(int position) {
        // Depends on getItemCount, so with 5 content items the footer is position 6.
        return position == getItemCount() - 1;
    }
}
