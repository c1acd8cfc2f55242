/*
 * Item decoration that reserves space for dividers around list items and section rows, draws those
 * dividers, and paints a sticky copy of the current section row at the top of the list.
 * getItemOffsets attaches the adapter and a SectionDataObserver and sets insets for each layout
 * manager. onDraw rebuilds the header through updateHeader, works out how far the next section row
 * pushes it up, and clips the canvas. onDrawOver then paints the header with that offset and clip.
 * RecyclerView calls these in that order, so onDrawOver relies on the clipBounds that onDraw set
 * in the same frame.
 */
package com.ss.android.article.base.feature.concern.section;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.recyclerview.divider.DividerDrawer;
import com.lanrorio.android.R;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gates only the offsets and dividers; the sticky header is drawn whether or not this is set.
     */
    private boolean enabled;
    private int[] spanIndexes;
    private boolean sticky;
    private int dividerRes;

    /**
     * Loaded on the first getItemOffsets call and kept from then on.
     */
    private Drawable divider;

    private RecyclerView recyclerView;
    /**
     * Detached copy of the section row, built from the adapter and measured and laid out by hand
     * in updateHeader. It is null until a section is found, and again after a reset.
     */
    private View headerView;
    /**
     * Adapter position of the section row that the header copies; -1 means none, which forces a
     * rebuild on the next draw.
     */
    private int headerPosition = -1;

    private int firstVisiblePosition;
    private int topOffset;
    private int leftOffset;
    /**
     * Vertical shift of the header; it is zero, or negative while the next section row overlaps
     * the header.
     */
    private int headerOffset;
    private boolean headerHidden;
    private Rect clipBounds;
    private RecyclerView.Adapter adapter;
    private RecyclerView.AdapterDataObserver dataObserver;

    private int sectionViewType;
    private boolean showHeaderDivider;

    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentBottom;

    /**
     * Header margins. They are updated only when the header's layout params carry margins;
     * otherwise the earlier values stay.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private SectionDecoration(Builder builder) {
        this.enabled = builder.enabled;
        this.dividerRes = builder.dividerRes;
        this.spanIndexes = builder.spanIndexes;
        this.sticky = builder.sticky;
        this.sectionViewType = builder.sectionViewType;
        this.showHeaderDivider = builder.showHeaderDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Runs for every item, so an adapter swap is picked up before any offsets or drawing use
        // the adapter.
        attachAdapter(parent);
        if (enabled) {
            // Resolved once. A dividerRes of 0 falls back to R.drawable.nf, and the drawable's
            // intrinsic width and height become every inset below.
            if (divider == null) {
                divider = DrawableUtils.getDrawable(parent.getContext(), dividerRes != 0 ? dividerRes : R.drawable.nf);
            }
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first, or grids
            // would get the linear insets.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                //section view 底部分隔线
                if (!isSectionItem(parent, view)) {
                    //item间分割线的实现，只有第一个需要画左边
                    int spanCount = getSpanCount2(parent);
                    final int position = parent.getChildAdapterPosition(view);
                    // Every grid item gets a right and a bottom inset, but only the first item in
                    // a row also gets a left one, so neighbours share a single divider width.
                    // Example: an intrinsic size of 2 by 2 gives insets 2,0,2,2 for the first item
                    // and 0,0,2,2 for the rest.
                    if (isFirstInRow(parent, position, spanCount)) {
                        outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    } else {
                        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    }
                } else {
                    // Section rows span the full width and get only a bottom inset.
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (isSectionItem(parent, view)) {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                } else {
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    // Staggered layouts use the span index instead of the position, so the left
                    // inset goes to items in span 0.
                    if (lp.getSpanIndex() == 0) {
                        outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    } else {
                        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        updateHeader(parent);

        //将section view 向上移动
        if (!headerHidden && headerView != null && firstVisiblePosition >= headerPosition) {
            clipBounds = c.getClipBounds();
            // The header is laid out at topOffset plus marginTop, so this is the y of its bottom
            // edge. The row under the centre of that line decides whether the header is pushed.
            int top = headerView.getTop() + headerView.getHeight();
            View child = parent.findChildViewUnder(c.getWidth() / 2, top);
            if (isSectionItem(parent, child)) {
                // Example: with topOffset 0, marginTop 0, a header height of 40 and the next
                // section row's top at 25, headerOffset is -15. The header is then drawn 15 pixels
                // higher, and the clip starts at that row.
                headerOffset = child.getTop() - (topOffset + headerView.getHeight() + marginTop);
                clipBounds.top = child.getTop();
            } else {
                headerOffset = 0;
                // With no incoming section, the list is clipped below the header's full height.
                clipBounds.top = topOffset + headerView.getHeight();
            }
            // Applied without a save, so the clip stays in effect for whatever is drawn after it
            // on this canvas in this pass.
            c.clipRect(clipBounds);
        }

        if (enabled) {
            drawDividers(c, parent);
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        // Nothing is drawn before getItemOffsets has attached an adapter.
        if (adapter != null) {
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());

            if (parent.getLayoutManager() instanceof GridLayoutManager) {                // 如果是grid布局管理器
                final int size = parent.getChildCount();
                final int mSpanCount = getSpanCount2(parent);
                for (int i = 0; i < size; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int position = parent.getChildAdapterPosition(child);
                    // Children with no adapter position, such as ones being removed, are skipped,
                    // because their view type cannot be looked up.
                    if (position == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    //global section divider
                    if (isSectionViewType(adapter.getItemViewType(position))) {
                        //满屏分割线
                        DividerDrawer.drawFull(c, divider, child, lp);
                    } else {
                        //item顶部分隔线
                        if (isFirstInRow(parent, position, mSpanCount)) {
                            // Only items in the first column after the nearest section get
                            // drawTop; every non-section item gets bottom and side dividers.
                            DividerDrawer.drawTop(c, divider, child, lp);
                        }
                        //上下分割线
                        DividerDrawer.drawBottom(c, divider, child, lp);
                        //两侧分割线
                        DividerDrawer.drawSide(c, divider, child, lp);
                    }
                }
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) { // 如果是linear布局管理器
                final int size = parent.getChildCount();
                // In linear lists, drawFull is used for every child, section or not, matching the
                // single bottom inset from getItemOffsets.
                for (int i = 0; i < size; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    //满屏分割线
                    DividerDrawer.drawFull(c, divider, child, lp);
                }
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                final int size = parent.getChildCount();
                for (int i = 0; i < size; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Staggered items all get top, bottom and side dividers, while section rows
                    // get the full divider.
                    if (isSectionItem(parent, child)) {
                        //满屏分割线
                        DividerDrawer.drawFull(c, divider, child, lp);
                    } else {
                        DividerDrawer.drawTop(c, divider, child, lp);
                        //上下分割线
                        DividerDrawer.drawBottom(c, divider, child, lp);
                        //两侧分割线
                        DividerDrawer.drawSide(c, divider, child, lp);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!headerHidden && headerView != null && firstVisiblePosition >= headerPosition) {
            // Save and restore keep the union clip and the translation from reaching later
            // drawing.
            c.save();
            // Reopens the header band that onDraw clipped away, starting from the top padding plus
            // margin, so the header can paint there.
            clipBounds.top = topOffset + marginTop;
            c.clipRect(clipBounds, Region.Op.UNION);
            //绘制headerView（原理就是移动画布）
            c.translate(leftOffset + marginLeft, headerOffset + topOffset + marginTop);
            headerView.draw(c);
            c.restore();
        }
    }

    private boolean isSectionItem(RecyclerView parent, View child) {
        // A child without an adapter position counts as not being a section.
        int position = parent.getChildAdapterPosition(child);
        if (position != RecyclerView.NO_POSITION) {
            return isSectionViewType(adapter.getItemViewType(position));
        }
        return false;
    }

    private void updateHeader(RecyclerView parent) {
        if (adapter != null) {
            // For an empty list this can be -1. findSectionPosition then finds nothing, and the
            // header is left as it was.
            firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());
            //找到距离当前位置最近的section view的位置
            int sectionPos = findSectionPosition(firstVisiblePosition);
            //如果找到有意义的位置，并且和旧Header的位置不同，说明需要更新Header
            if (sectionPos >= 0 && headerPosition != sectionPos) {
                headerPosition = sectionPos;

                //获取adapter中对应的View，并绑定好数据，变成RecycleView.ViewHolder。
                int viewType = adapter.getItemViewType(headerPosition);
                // The header is a fresh holder created and bound through the public adapter API
                // and never added to the RecyclerView, so it has to be measured and laid out by
                // hand below.
                RecyclerView.ViewHolder headerHolder = adapter.createViewHolder(parent, viewType);

                adapter.bindViewHolder(headerHolder, headerPosition);

                // With showHeaderDivider set, the sticky copy hides its own top divider, as
                // FollowSectionAdapter does for the first row.
                if (headerHolder instanceof FollowSectionViewHolder && showHeaderDivider) {
                    FollowSectionViewHolder sectionViewHolder = (FollowSectionViewHolder) headerHolder;
                    sectionViewHolder.setVisible(com.lanrorio.android.R.id.follow_section_item_divider_h, false);
                }

                //设置好headerView和布局位置
                headerView = headerHolder.itemView;

                ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                // An inflated view with no params defaults to full width and wrapped height.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerView.setLayoutParams(lp);
                }

                int curWidthMode = View.MeasureSpec.getMode(lp.height);
                int curWidthSize = View.MeasureSpec.getSize(lp.height);

                if (curWidthMode == View.MeasureSpec.UNSPECIFIED) {
                    curWidthMode = View.MeasureSpec.EXACTLY;
                }

                leftOffset = parent.getPaddingLeft();
                int rightOffset = parent.getPaddingRight();
                topOffset = parent.getPaddingTop();
                int bottomOffset = parent.getPaddingBottom();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    marginLeft = mlp.leftMargin;
                    marginTop = mlp.topMargin;
                    marginRight = mlp.rightMargin;
                    marginBottom = mlp.bottomMargin;
                }
                int curHeightSize = Math.min(curWidthSize, parent.getHeight() - topOffset - bottomOffset);
                // Example: a parent 1080 wide, with no padding and margins of 16 on both sides,
                // gives an exact width of 1048.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - leftOffset - rightOffset - marginLeft - marginRight, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(curHeightSize, curWidthMode);
                headerView.measure(widthSpec, heightSpec);

                // These bounds place the header at the top-left of the padded area, plus its
                // margins; onDraw reads the header's top and height from this layout.
                contentLeft = leftOffset + marginLeft;
                contentRight = contentLeft + headerView.getMeasuredWidth();
                contentTop = topOffset + marginTop;
                contentBottom = contentTop + headerView.getMeasuredHeight();
                headerView.layout(contentLeft, contentTop, contentRight, contentBottom);
            }
        }
    }

    private int findSectionPosition(int firstVisiblePos) {
        // Scans backwards, so the cost grows with the distance to the previous section. Example:
        // with sections at 0 and 5, a position of 8 returns 5; -1 means there is no section at or
        // above.
        for (int i = firstVisiblePos; i >= 0; i--) {
            if (isSectionViewType(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSectionViewType(int viewType) {
        return sectionViewType == viewType;
    }

    /**
     * 不同的 LayoutManager ，获取到的第一个可见的 item 位置可能不同（例如 GridLayoutManager 或 StaggeredGridLayoutManager ）
     * 所以，在这里区分一下
     *
     * @return 返回第一个可见item的位置
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int firstVisibleItemPosition = 0;
        // Layout managers other than these three fall through and report position 0.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own first visible item, and the smallest is used. Example:
            // spans reporting 7 and 6 give 6.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = Integer.MAX_VALUE;
            for (int position : lastPositions) {
                firstVisibleItemPosition = Math.min(position, firstVisibleItemPosition);
            }

        }
        return firstVisibleItemPosition;
    }

    private void attachAdapter(RecyclerView parent) {
        if (recyclerView != parent) {
            recyclerView = parent;
        }
        RecyclerView.Adapter parentAdapter = parent.getAdapter();
        // On an adapter swap, the old header and observer belong to the old data. Both are dropped
        // before the new adapter gets a fresh SectionDataObserver.
        if (adapter != parentAdapter) {
            headerView = null;
            headerPosition = -1;

            if (adapter != null && dataObserver != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter = parentAdapter;
            dataObserver = new SectionDataObserver(this);
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Package-private so SectionDataObserver can call it. Clearing both fields makes the next
     * onDraw rebuild the header.
     */
    void resetHeader() {
        headerPosition = -1;
        headerView = null;
    }

    /**
     * 判断当前item是一行中的第一个子view
     */
    private boolean isFirstInRow(RecyclerView parent, int position, int spanCount) {
        // Counts columns from the item after the nearest section, so each section starts a new
        // row. Example: a section at 4 with 3 spans makes 5, 8 and 11 first in their rows. With no
        // section above, or outside a grid, the answer is false.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int sectionPos = findSectionPosition(position);
            if (sectionPos >= 0 && ((position - (sectionPos + 1)) % spanCount == 0)) {
                return true;
            }
        }
        return false;
    }

    private int getSpanCount2(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // -1 marks layout managers without spans; callers here ask only inside the grid branches.
        return -1;
    }

    public static class Builder {
        /**
         * Defaults to false, so offsets and dividers stay off unless setEnabled(true) is called.
         */
        private boolean enabled;
        private int dividerRes;
        private int[] spanIndexes;
        private boolean sticky;
        private int sectionViewType;
        private boolean showHeaderDivider;

        /**
         * The section view type is required, since it is how section rows are told apart from
         * items.
         */
        public Builder(int sectionViewType) {
            this.sectionViewType = sectionViewType;
        }

        /**
         * section item的分割线的图片
         */
        public Builder setDividerRes(int dividerRes) {
            this.dividerRes = dividerRes;
            return this;
        }

        /**
         * 是否使用SectionDecoration
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setShowHeaderDivider(boolean showHeaderDivider) {
            this.showHeaderDivider = showHeaderDivider;
            return this;
        }

        public SectionDecoration build() {
            return new SectionDecoration(this);
        }
    }
}
