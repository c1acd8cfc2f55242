/*
 * Hosts the developer screen as two tabs: a switches page backed by DeveloperFragment and an info
 * page backed by DeveloperInfoFragment. The pages sit in a ViewPager linked to a TabLayout. The
 * activity finishes itself when developer mode is off.
 */
package com.ss.android.article.base.feature.developer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ss.android.article.base.R;
import com.ss.android.common.ui.TabPagerAdapter;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class DeveloperActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ActivityUtils2.isDeveloperMode()) {
            finish();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleView.setText("开发者页面");

        // Fragments and titles are paired by index, so both lists must be filled in the same
        // order; the first pair becomes the first tab.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(new DeveloperFragment());
        fragments.add(new DeveloperInfoFragment());
        titles.add("开关");
        titles.add("信息");

        final ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A PageChangeListener holding this activity is told of page switches.
        pager.addOnPageChangeListener(new PageChangeListener(this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.developer_activity;
    }
}
