package com.ss.android.article.base.feature.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.category.activity.CategoryFragment;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CategoryItem;

import java.util.List;

/**
 * The pages of the category tabs: one feed list (or web page, for web categories) per category
 * of the shared list. It keeps the created pages so the tab screen can reach them, and reports
 * page selection to its callback.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /** Told about the pages of the pager. */
    public interface PageSelectCallback {
        /** How the user reached the page being selected (1 tab click, 2 swipe), read once. */
        int consumeEnterType();

        void onFragmentLoaded(Fragment fragment);

        void onTabSelected(int position);
    }

    private final List<CategoryItem> categories;
    private final PageSelectCallback callback;
    private final boolean twoFeed;
    private final boolean useInfoStructure;
    private final int listType;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private Fragment current;
    private int lastEnterType;

    public TabPagerAdapter(FragmentManager fm, List<CategoryItem> categories, ViewPager pager,
                           PageSelectCallback callback, boolean twoFeed, boolean useInfoStructure, int listType) {
        super(fm);
        this.categories = categories;
        this.callback = callback;
        this.twoFeed = twoFeed;
        this.useInfoStructure = useInfoStructure;
        this.listType = listType;
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (TabPagerAdapter.this.callback != null) {
                        lastEnterType = TabPagerAdapter.this.callback.consumeEnterType();
                        TabPagerAdapter.this.callback.onTabSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public Fragment getItem(int position) {
        CategoryItem category = categories.get(position);
        Bundle args = new Bundle();
        args.putString("category", category.category);
        args.putInt("category_article_type", category.articleType);
        args.putBoolean("use_info_structure", useInfoStructure);
        args.putInt("list_type", listType);
        Fragment fragment;
        if (category.articleType == 5 && category.webUrl != null && category.webUrl.length() > 0) {
            args.putString("bundle_url", category.webUrl);
            args.putBoolean("support_js", category.isSupportJs());
            fragment = new CategoryFragment();
        } else {
            args.putBoolean("two_feed", twoFeed);
            fragment = new ArticleRecentFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        // A page the fragment manager kept has its view in the pager already, added (and measured
        // with no width) before the pager took it as a page: lay the pager out again to show it.
        if (fragment.getView() != null) {
            container.requestLayout();
        }
        if (callback != null) {
            callback.onFragmentLoaded(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = object instanceof Fragment ? (Fragment) object : null;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getDisplayName();
    }

    /** Pages are rebuilt when the category list changed. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /** The page on screen, when it is a tab page. */
    public MainTabListener getCurrentTab() {
        return current instanceof MainTabListener ? (MainTabListener) current : null;
    }

    public boolean containsTab(MainTabListener listener) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i) == listener) {
                return true;
            }
        }
        return false;
    }
}
