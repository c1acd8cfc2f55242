/*
 * Builds one TextView tab per page title of the attached ViewPager inside a horizontal
 * LinearLayout, and scrolls that row. setViewPager must run before any tabs exist: it hooks page
 * changes to setCurrentTab and calls refreshTabs, which has to be called again whenever the
 * adapter's titles change. The index current is shared by two parts: the click handler uses it to
 * tell a reselect from a new tab, and updateColors paints that tab in the selected colour.
 */
package com.ss.android.article.base.feature.category.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of category tabs over a ViewPager: the tab titles are the pager's page
 * titles; tapping a tab reports it, the current page's tab is highlighted.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    /** Look of the tabs. */
    public enum Style {
        Light, Night, Material
    }

    /** Told when a tab is tapped (again, when it already is the current one). */
    public interface OnTabClickListener {
        void onTabClicked(int position);

        void onTabReselected(int position);
    }

    /**
     * Holds only TextViews made by refreshTabs, which updateColors relies on when it casts each
     * child.
     */
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    private Style style = Style.Light;
    /**
     * Index of the highlighted tab; refreshTabs and setCurrentTab keep it within the tab range.
     */
    private int current;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The row is as wide as its tabs, so it scrolls when they overflow the strip's width; it
        // fills the strip's height.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setStyle(Style style) {
        this.style = style;
        updateColors();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        refreshTabs();
    }

    /** Rebuilds the tabs from the pager's titles. */
    public void refreshTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Without a listener a tap moves the pager itself, and onPageSelected then highlights
            // the tab. With a listener the strip leaves the page alone and only reports the tap,
            // comparing against current to choose between reselect and click.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener == null) {
                        viewPager.setCurrentItem(position);
                    } else if (position == current) {
                        tabClickListener.onTabReselected(position);
                    } else {
                        tabClickListener.onTabClicked(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Clamps the pager's item into the tab range: with 5 tabs and item 7, current becomes 4;
        // with no tabs it becomes 0.
        current = Math.min(viewPager.getCurrentItem(), Math.max(tabs.getChildCount() - 1, 0));
        updateColors();
    }

    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored, such as a page selected before any tabs are built.
        if (position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        current = position;
        updateColors();
        View tab = tabs.getChildAt(position);
        // Centres the tab in the strip: with a strip 400 px wide and a tab at left 500 that is 100
        // wide, scroll x is 350, which puts the tab at 150 to 250 on screen.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private void updateColors() {
        // Night changes only the unselected colour and Material only the selected one; Light uses
        // the other value of each.
        int normal = style == Style.Night ? Color.rgb(0x70, 0x70, 0x70) : Color.rgb(0x22, 0x22, 0x22);
        int selected = style == Style.Material ? Color.rgb(0xf8, 0x59, 0x59) : Color.rgb(0xd4, 0x3d, 0x3d);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? selected : normal);
        }
    }
}
