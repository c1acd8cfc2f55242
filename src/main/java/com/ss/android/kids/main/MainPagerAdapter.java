/*
 * Supplies the main pager with one feed fragment per category tab. The tab table fixes five
 * categories with their icon and label images. The activity reads this table to build the bottom
 * strip, so array order is both pager order and strip order. Fragments are built on first request,
 * with arguments naming the category and feed layout, then cached by position. TabInfo also keeps
 * the strip's icon and label views, so a tab click can swap its label between the selected and
 * unselected images.
 */
package com.ss.android.kids.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.common.app.BaseFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Position i in this array is pager page i and tab tag i; adding a category here adds both a
     * page and a strip item.
     */
    TabInfo[] tabs = new TabInfo[]{
            new TabInfo(AppResources.DrawableRes.kid_main_tab_recommend,
                    AppResources.DrawableRes.kid_main_tab_recommend_text,
                    AppResources.DrawableRes.kid_main_tab_recommend_selected_text,
                    "video_child_all"),
            new TabInfo(AppResources.DrawableRes.kid_main_tab_carton,
                    AppResources.DrawableRes.kid_main_tab_carton_text,
                    AppResources.DrawableRes.kid_main_tab_carton_selected_text,
                    "video_child_animation"),
            new TabInfo(AppResources.DrawableRes.kid_main_tab_toy,
                    AppResources.DrawableRes.kid_main_tab_toy_text,
                    AppResources.DrawableRes.kid_main_tab_toy_selected_text,
                    "video_child_toy"),
            new TabInfo(AppResources.DrawableRes.kid_main_tab_study,
                    AppResources.DrawableRes.kid_main_tab_study_text,
                    AppResources.DrawableRes.kid_main_tab_study_selected_text,
                    "video_child_study"),
            new TabInfo(AppResources.DrawableRes.kid_main_tab_song,
                    AppResources.DrawableRes.kid_main_tab_song_text,
                    AppResources.DrawableRes.kid_main_tab_song_selected_text,
                    "video_child_song"),
    };

    /**
     * Sized to match tabs in the constructor; getCount uses this length.
     */
    private BaseFragment[] fragments;
    private Context context;

    MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragments = new BaseFragment[tabs.length];
    }

    @Override
    public Fragment getItem(int position) {
        // The cache keeps one fragment per position, so repeated calls return the same instance.
        if (fragments[position] == null) {
            fragments[position] = createFragment(tabs[position]);
        }
        return fragments[position];
    }

    private BaseFragment createFragment(TabInfo info) {
        ArticleRecentFragment fragment = new ArticleRecentFragment();
        fragment.setArguments(createArguments(info.category));
        return fragment;
    }

    @Override
    public int getCount() {
        // Returns 5 with the table above.
        return fragments == null ? 0 : fragments.length;
    }

    private Bundle createArguments(String category) {

        Bundle arguments = new Bundle();
        // 16 dp converted to pixels for the current screen, for example 32 px at a density of 2.
        arguments.putInt("horizontal_padding", (int) UIUtils.dip2Px(context, 16.0f));
        arguments.putString("category", category);
        arguments.putBoolean("use_info_structure", true);
        arguments.putInt("category_article_type", 4);
        arguments.putInt("tab_type", 1);
        arguments.putBoolean("on_video_tab", true);

        return arguments;
    }


    /**
     * An inner class, so each instance is tied to the adapter that created it.
     */
    public class TabInfo {
        public int iconRes;
        public int unselectedTextRes;
        public int selectedTextRes;
        public String category;
        /**
         * Set by the activity while building the strip; stays null if the item layout lacks the
         * view.
         */
        public ImageView iconView;
        public ImageView textView;

        public TabInfo(int iconRes, int unselectedTextRes, int selectedTextRes, String category) {
            this.iconRes = iconRes;
            this.unselectedTextRes = unselectedTextRes;
            this.selectedTextRes = selectedTextRes;
            this.category = category;
        }

        /**
         * Does nothing until textView is set.
         */
        public void select() {
            if (textView != null) {
                textView.setImageResource(selectedTextRes);
            }
        }

        public void deselect() {
            if (textView != null) {
                textView.setImageResource(unselectedTextRes);
            }
        }
    }

}
