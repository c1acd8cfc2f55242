/*
 * A horizontal row container that, when width runs short, keeps children by measure priority and
 * places them by a separate layout order. sortChildren builds two lists sorted ascending by those
 * values, and onMeasure and onLayout read only these lists. Measurement walks from the highest
 * priority down and sets bit 0x1 in each fitting child's params until one fails to fit. It clears
 * that bit on the rest. Layout then walks the layout order left to right, collapsing every child
 * without the bit.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以根据优先级保留和调整子View布局的线性布局
 * 当测量区域长度不足时，按照优先级隐藏某些子View
 *
 */
public class PriorityLinearLayout extends ViewGroup {
    
    private int measurePriorityFlags = 0x0;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    // proirity list
    private ArrayList<View> measureOrder = new ArrayList<View>();
    private ArrayList<View> layoutOrder = new ArrayList<View>();
    
    public PriorityLinearLayout(Context context) {
        super(context);
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sortChildren();
    }
    
    /**
     * Rebuilds both lists from the current children. It runs after inflation, and children added
     * later take no part in measure or layout until it is called again.
     */
    public void sortChildren() {
        measureOrder.clear();
        layoutOrder.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            int index = findInsertIndex(view, measureOrder, 0);
            measureOrder.add(index, view);
            index = findInsertIndex(view, layoutOrder, 1);
            layoutOrder.add(index, view);
        }        
    }
    
    /**
     * Returns where view should go in a list already sorted by the chosen key (0 for
     * measurePriority, 1 for layoutOrder). A value not above the first entry goes to 0, and one
     * not below the last goes to the end. Otherwise the code bisects recursively, offsetting the
     * right half by mid. Example: for priorities [1,3,5] and 4, mid 1 holds 3, so the sublist
     * [3,5] yields 1, plus 1 gives 2, which produces [1,3,4,5].
     */
    private static int findInsertIndex(View view, List<View> list, int type) {
        int index = 0;
        // 二分查找插入位置
        if (list.size() == 0) {
            index = 0;
        } else {
            PriorityLayoutParams layoutParams = (PriorityLayoutParams) view.getLayoutParams();
            index = list.size()-1;
            int search = comparePriority(layoutParams, (PriorityLayoutParams)list.get(0).getLayoutParams(), type);
            if (search <= 0) {
                index = 0;
            } else {
                search = comparePriority(layoutParams, (PriorityLayoutParams)list.get(index).getLayoutParams(), type);
                if (search >= 0) {
                    index = index+1;
                } else {
                    if (1 == index) {
                        index = 1;
                    } else {
                        int mid = (0 + index) / 2;
                        int diff = comparePriority(layoutParams, (PriorityLayoutParams) list.get(mid).getLayoutParams(), type); 
                        if (diff == 0) {
                            index = mid;
                        } else if (diff < 0) {
                            index = findInsertIndex(view, list.subList(0, mid), type);
                        } else {
                            index = findInsertIndex(view, list.subList(mid, index + 1), type) + mid;
                        }
                    }
                }
            }
        }
        return index;
    }
    
    private static int comparePriority(PriorityLayoutParams left, PriorityLayoutParams right, int type) {
        return type == 0 ? (left.measurePriority - right.measurePriority) : (left.layoutOrder - right.layoutOrder);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measurePriorityFlags == 0x0) {
            measureByPriority(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    private void measureByPriority(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);        
        int left = getPaddingLeft() + getPaddingRight();
        int bottom = getPaddingBottom() + getPaddingTop();
        int maxHeight = bottom;
        
        // measureOrder is ascending, so starting from the end measures the highest priorities
        // first.
        int offset = measureOrder.size()-1;
        for (; offset >= 0 && left < widthSize; offset--) {
            View view = measureOrder.get(offset);
            if (view.getVisibility() != View.GONE) {
                boolean measured = false;
                PriorityLayoutParams layoutParams = (PriorityLayoutParams) view.getLayoutParams();
                {
                    int horizontalMargin = layoutParams.leftMargin + layoutParams.rightMargin;
                    int verticalMargin = layoutParams.topMargin + layoutParams.bottomMargin;
                    // The fit test adds the declared width, so for WRAP_CONTENT (-2) or
                    // MATCH_PARENT (-1) mostly the margins count. Example: width 300, padding 20,
                    // margins 10, width 100 gives 130 ≤ 300, so the child fits.
                    measured = (left + horizontalMargin + layoutParams.width) <= widthSize;
                    if (measured) {
                        left += horizontalMargin;
                        // Passing the space used so far as padding limits the child to the
                        // remaining width. In the example that is 300 − 30 = 270 available, with
                        // 100 requested exactly.
                        int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, left, layoutParams.width);
                        int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                                bottom + verticalMargin, layoutParams.height);
                        //Step 1: measure child view.
                        view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        layoutParams.measured |= 0x1;
                        
                        left += view.getMeasuredWidth();                
                        maxHeight = Math.max(view.getMeasuredHeight() + bottom + layoutParams.topMargin + layoutParams.bottomMargin, maxHeight);
                    }
                }
                if (!measured) {
                    // The first visible child that does not fit ends measurement, even if a
                    // smaller lower-priority child would fit.
                    break;
                }
            }
        }
        // The child that failed, along with all lower-priority children, loses the measured bit so
        // onLayout will collapse them.
        for (; offset >= 0; offset--) {
            View view = measureOrder.get(offset);
            if (view.getVisibility() != View.GONE) {
                PriorityLayoutParams layoutParams = (PriorityLayoutParams) view.getLayoutParams();
                layoutParams.measured &= (~0x1);
            }
        }
        // The width is the padding plus the margins and widths of the fitted children, then
        // resolved against the parent's spec.
        int measuredWidth = Math.max(left, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        measuredWidth = ViewGroup.resolveSize(measuredWidth, widthMeasureSpec);
        measuredHeight = ViewGroup.resolveSize(measuredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int left = getPaddingLeft();
        int layoutCount = layoutOrder.size();

        for (int i = 0; i < layoutCount; i++) {
            final View view = layoutOrder.get(i);
            PriorityLayoutParams layoutParams = (PriorityLayoutParams) view.getLayoutParams();
            if (view.getVisibility() == View.GONE) {
                continue;
            }

            // Determine if the view is going to be laid out or not.
            if ((layoutParams.measured & 0x1) == 0) {
                // A zero-size frame hides children that were dropped by measurement, so they are
                // not drawn at their old positions.
                view.layout(0, 0, 0, 0);
                continue;
            }

            int x = left + layoutParams.leftMargin;
            int y = 0;

            // Gravity
            if (layoutParams.gravityTop) {
                y += layoutParams.topMargin + getPaddingTop();
            } else if (layoutParams.gravityBottom) {
                y = height - getPaddingBottom() - layoutParams.bottomMargin - view.getMeasuredHeight();
            } else {
                y = (height - view.getMeasuredHeight()) / 2;
            }
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
            // The right margin is added after placement, so the next child's left margin stacks on
            // it.
            left = x + view.getMeasuredWidth() + layoutParams.rightMargin;
        }
    }
    
    public static class PriorityLayoutParams extends ViewGroup.MarginLayoutParams {
    
        public int measurePriority;
        public int layoutOrder;
        public boolean gravityTop = false;
        public boolean gravityBottom;
        private int measured; // bit 0x1 set when the child fit during the last measure pass
        
        /**
         * Attributes that are missing default to 0 or false. The programmatic constructors leave
         * both keys at 0 and both gravity flags false, which centers the child vertically.
         */
        public PriorityLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, AppResources.StyleableRes.PriorityLinearLayout);
            measurePriority = a.getInt(AppResources.StyleableRes.PriorityLinearLayout_pll_measure_priority, 0);
            layoutOrder = a.getInt(AppResources.StyleableRes.PriorityLinearLayout_pll_layout_order, 0);
            gravityTop = a.getBoolean(AppResources.StyleableRes.PriorityLinearLayout_pll_gravity_top, false);
            gravityBottom = a.getBoolean(AppResources.StyleableRes.PriorityLinearLayout_pll_gravity_bottom, false);
            a.recycle();
        }
    
        public PriorityLayoutParams(int width, int height) {
            super(width, height);
        }
    
        public PriorityLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
    
    public PriorityLayoutParams createLayoutParams(AttributeSet attrs) {
        return new PriorityLayoutParams(getContext(), attrs);
    }
    
    protected PriorityLayoutParams createDefaultLayoutParams() {
        return new PriorityLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // When a child is added with params that fail checkLayoutParams, ViewGroup converts them
        // here, so the casts in measure and layout succeed.
        return new PriorityLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PriorityLayoutParams;
    }
    
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }
    
    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once, which suits this
        // non-scrolling container.
        return false;
    }
}
