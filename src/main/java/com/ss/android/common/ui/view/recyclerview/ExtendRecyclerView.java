/*
 * Wraps the adapter given to setAdapter in an inner WrapperAdapter, which places the header rows
 * before that adapter's rows and the footer rows after them. Every position is shifted by the
 * header count, both into and out of the inner adapter. The header and footer view lists belong to
 * the outer view and are read live by the wrapper, so adding or removing a header makes the
 * wrapper refresh every row. One scroll listener passes scroll events on to the registered
 * ScrollStateListeners. runWhenLaidOut queues tasks, and onLayout hands them to a posted runnable.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with ListView-style header and footer views (kept around the adapter given to
 * setAdapter, which getOriginAdapter returns), first/last visible positions counted with the
 * headers, scroll state listeners and tasks run once an item is laid out.
 */
public class ExtendRecyclerView extends RecyclerView {

    /**
     * Header view types start here and go up by one for each header added, so the first three
     * headers get -1073741824, -1073741823 and -1073741822.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;
    /**
     * The footer at index i gets this base plus i, which is 100000 above the header base. Header
     * types stay below footer types while fewer than 100000 headers have ever been added.
     */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2 + 100000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Kept in step with headerViews: the same index holds the same header's type, and
     * removeHeaderView removes both entries at that index.
     */
    private final List<Integer> headerViewTypes = new ArrayList<>();
    /**
     * Only ever counts up, so a header that is removed and added again gets a new type.
     */
    private int nextHeaderType = HEADER_TYPE_BASE;
    private final List<ScrollStateListener> scrollStateListeners = new ArrayList<>();
    private final List<PendingTask> pendingTasks = new ArrayList<>();
    /**
     * originAdapter is the adapter the caller passed in; wrapperAdapter is the one RecyclerView
     * itself sees and binds through.
     */
    private Adapter originAdapter;
    private WrapperAdapter wrapperAdapter;

    public ExtendRecyclerView(Context context) {
        this(context, null);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Iterates over a copy so a listener can add listeners during the callback without
                // a ConcurrentModificationException.
                for (ScrollStateListener l : new ArrayList<>(scrollStateListeners)) {
                    l.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (ScrollStateListener l : new ArrayList<>(scrollStateListeners)) {
                    // Only the vertical step is passed on; dx is dropped.
                    l.onScrolled(dy);
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        originAdapter = adapter;
        // A null adapter passes null to super, which clears the list. Each call builds a new
        // wrapper, while the header and footer lists carry over to it.
        wrapperAdapter = adapter != null ? new WrapperAdapter(adapter) : null;
        super.setAdapter(wrapperAdapter);
    }

    /**
     * The adapter given to setAdapter, without the header and footer rows.
     */
    public Adapter getOriginAdapter() {
        return originAdapter;
    }

    public void addHeaderView(View view) {
        // Null views and views already added are ignored. A new header goes after the existing
        // ones.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            headerViewTypes.add(nextHeaderType++);
            // A full refresh, because every inner row moves down by one position. Before
            // setAdapter there is no wrapper, and the view is only stored.
            notifyWrapper();
        }
    }

    public boolean removeHeaderView(View view) {
        // indexOf returns -1 for a view that was never added, in which case nothing changes and
        // false is returned.
        int index = headerViews.indexOf(view);
        boolean removed = index >= 0;
        if (removed) {
            headerViews.remove(index);
            headerViewTypes.remove(index);
            notifyWrapper();
        }
        return removed;
    }

    public void addFooterView(View view) {
        // Footers have no stored type; getItemViewType works out their type from their index each
        // time.
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyWrapper();
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    private void notifyWrapper() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * All rows, headers and footers included.
     */
    public int getCount() {
        // 0 when no adapter is set.
        return wrapperAdapter != null ? wrapperAdapter.getItemCount() : 0;
    }

    /**
     * The first visible row (headers counted), or NO_POSITION.
     */
    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // The position is the wrapper's own, so with two headers the first inner row is
            // position 2.
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        // For other layout managers, the first child in child order is used.
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    /**
     * The last visible row (headers counted), or NO_POSITION.
     */
    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        // Uses the last child in child order; NO_POSITION when there are no children.
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(getChildCount() - 1)) : NO_POSITION;
    }

    public void addScrollStateListener(ScrollStateListener listener) {
        if (listener != null && !scrollStateListeners.contains(listener)) {
            scrollStateListeners.add(listener);
        }
    }

    /**
     * Runs task once the row at position has been laid out; at the latest after the next layout
     * pass. Runs it right away when the row is already laid out.
     */
    public void runWhenLaidOut(int position, Runnable task) {
        if (task == null) {
            return;
        }
        // The task runs at once only when no layout is pending and a holder exists at this wrapper
        // position, headers included.
        if (!isLayoutRequested() && findViewHolderForAdapterPosition(position) != null) {
            task.run();
            return;
        }
        // Otherwise it is queued, and requestLayout makes sure onLayout runs soon.
        pendingTasks.add(new PendingTask(position, task));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are laid out first, so the tasks see the new layout.
        super.onLayout(changed, l, t, r, b);
        if (pendingTasks.isEmpty()) {
            return;
        }
        // Copied and cleared before posting, so a task queued while these wait goes to the next
        // layout. Every task queued before this layout runs after it, whatever its position.
        final List<PendingTask> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        // Posted so that the tasks may scroll or change the adapter outside of the layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                for (PendingTask task : tasks) {
                    task.task.run();
                }
            }
        });
    }

    private static final class PendingTask {
        final int position;
        final Runnable task;

        PendingTask(int position, Runnable task) {
            this.position = position;
            this.task = task;
        }
    }

    /**
     * Holder of a header or footer row.
     */
    public static final class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the header and footer rows around the origin adapter's rows.
     */
    private final class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> origin;
        private final AdapterDataObserver observer;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            this.origin = adapter;
            // Mirrors the inner adapter's stable-id setting. The wrapper is new, with no observers
            // yet, so setting this does not throw.
            setHasStableIds(adapter.hasStableIds());
            // Forwards the inner adapter's changes at wrapper positions. With 2 headers, an insert
            // of 3 rows at inner 0 becomes notifyItemRangeInserted(2, 3).
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        // Each row is moved on its own. From 3 to 7, with a count of 2 and 1
                        // header, this gives moves 4→8 and 5→9.
                        notifyItemMoved(fromPosition + i + headerViews.size(), toPosition + i + headerViews.size());
                    }
                }
            };
        }

        @Override
        public int getItemCount() {
            // With 2 headers, 5 inner rows and 1 footer, the count is 8.
            return headerViews.size() + origin.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            // With that layout, position 1 returns headerViewTypes[1], and position 4 maps to
            // inner row 2.
            if (position < headers) {
                return headerViewTypes.get(position);
            }
            int inner = position - headers;
            if (inner < origin.getItemCount()) {
                return origin.getItemViewType(inner);
            }
            // Position 7 gives inner 5, which is past the 5 inner rows, so it returns
            // FOOTER_TYPE_BASE + 0.
            return FOOTER_TYPE_BASE + (inner - origin.getItemCount());
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headerViews.size();
            // Header and footer rows report NO_ID.
            if (inner >= 0 && inner < origin.getItemCount()) {
                return origin.getItemId(inner);
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is boxed, and indexOf compares it by equals against the stored header
            // types.
            int headerIndex = headerViewTypes.indexOf(viewType);
            if (headerIndex >= 0) {
                return new FixedViewHolder(detach(headerViews.get(headerIndex)));
            }
            // Footer types in the range from the base to the base plus the footer count map back
            // to a footer index; any other type goes to the inner adapter.
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footerViews.size()) {
                return new FixedViewHolder(detach(footerViews.get(viewType - FOOTER_TYPE_BASE)));
            }
            return origin.onCreateViewHolder(parent, viewType);
        }

        /**
         * The header or footer view object itself becomes the row, so it is first taken out of any
         * parent it still has, because RecyclerView cannot add a view that already has a parent.
         */
        private View detach(View view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                // This LayoutParams resolves to RecyclerView.LayoutParams. It is given full width
                // and content height only when the view has none.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows are shown as they are and never bound. Inner rows are bound at position
            // minus the header count.
            if (!(holder instanceof FixedViewHolder)) {
                origin.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedViewHolder)) {
                origin.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                origin.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // Fixed rows answer false without asking the inner adapter.
            return !(holder instanceof FixedViewHolder) && origin.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                origin.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                origin.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The observer is registered only while the wrapper is attached and is removed in
            // onDetachedFromRecyclerView, so inner changes made while detached are not forwarded.
            origin.registerAdapterDataObserver(observer);
            origin.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            origin.unregisterAdapterDataObserver(observer);
            origin.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
