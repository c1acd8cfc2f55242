package com.ss.android.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host: a FragmentTabHost that can return the fragment of a tab by index
 * and keeps overlay children (registered with addIgnoredViewId) above the tab content when the
 * tab changes.
 */
public class SSTabHost extends FragmentTabHost {

    private final List<String> tabTags = new ArrayList<>();
    private final List<Integer> ignoredViewIds = new ArrayList<>();
    private FragmentManager fragmentManager;

    public SSTabHost(Context context) {
        super(context);
    }

    public SSTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.fragmentManager = manager;
    }

    @Override
    public void setup(Context context, FragmentManager manager) {
        super.setup(context, manager);
        this.fragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        tabTags.add(tabSpec.getTag());
    }

    /**
     * The fragment of the tab at index, or null while it has not been created.
     */
    public Fragment getTabFragment(int index) {
        FragmentManager fm = fragmentManager;
        if (fm == null && getContext() instanceof FragmentActivity) {
            fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        if (fm == null || index < 0 || index >= tabTags.size()) {
            return null;
        }
        return fm.findFragmentByTag(tabTags.get(index));
    }

    /**
     * Marks a child (by id) as an overlay that stays above the tab content.
     */
    public void addIgnoredViewId(int id) {
        if (!ignoredViewIds.contains(id)) {
            ignoredViewIds.add(id);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // The tab's fragment is attached at once: the main screen reads it (and its view) right
        // after the switch, as the follow tab's refresh on a later visit does.
        if (fragmentManager != null) {
            fragmentManager.executePendingTransactions();
        }
        for (Integer id : ignoredViewIds) {
            View overlay = findViewById(id);
            if (overlay != null && overlay.getParent() == this) {
                overlay.bringToFront();
            }
        }
    }
}
