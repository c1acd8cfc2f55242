/*
 * Hosts the parent center as three icon tabs that swap one fragment in a shared container.
 * initViews sets up the tabs, shows the control fragment, wires the back button and logs an entry
 * event. A tab click creates that tab's fragment on first use, caches it by index, and replaces
 * the container with a slide animation whose direction depends on whether the new index is higher.
 * currentTab, the tabs array, the view tags and tabIcons must stay in step: tab i uses icons 2i
 * and 2i+1.
 */
package com.ss.android.kids.parent;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.R;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.kids.page.BaseFullscreenActivity;
import com.ss.android.kids.page.BaseKidFragment;
import com.ss.android.kids.parent.control.ControlFragment;
import com.ss.android.kids.parent.kidinfo.KidInfoFragment;
import com.ss.android.kids.parent.setting.ParentSettingFragment;

import java.util.HashMap;

public class ParentCenterActivity extends BaseFullscreenActivity implements View.OnClickListener {
    /**
     * Index of the tab on screen, from 0 to 2, matching the tag of its view and its position in
     * tabs.
     */
    private int currentTab = 0;
    private View backButton;
    private ImageView controlTab;
    private ImageView kidTab;
    private ImageView otherTab;
    private FragmentManager fragmentManager;
    private ImageView[] tabs;
    /**
     * Fragments created so far, keyed by tab index; later clicks reuse the stored instance, so
     * returning to a tab shows the same fragment object.
     */
    private HashMap<Integer, BaseFragment> fragmentCache = new HashMap<>();

    /**
     * index is index_tab * 2 if it leaves focus, or index_tab * 2 + 1 if it is focused.
     */
    private int[] tabIcons = {R.drawable.kid_parent_control_normal, R.drawable.kid_parent_control_selected,
            R.drawable.kid_parent_info_normal, R.drawable.kid_parent_info_selected,
            R.drawable.kid_parent_other_normal, R.drawable.kid_parent_other_selected};

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kid_parent_center;
    }

    @Override
    protected void initViews() {
        initTabs();
        initFragments();

        backButton = findViewById(R.id.parent_center_back);
        backButton.setOnClickListener(new ParentBackListener(this));

        String categoryNameKey = getIntent().getStringExtra("category_name");
        if (!TextUtils.isEmpty(categoryNameKey)) {
            // The entry event is logged only when the intent carries a non-empty category name.
            AppLog.onEvent("enter_parent_center", "category_name", categoryNameKey);
        }
    }

    private void initTabs() {
        controlTab = findViewById(R.id.parent_center_control);
        kidTab = findViewById(R.id.parent_center_kid);
        otherTab = findViewById(R.id.parent_center_other);

        tabs = new ImageView[]{controlTab, kidTab, otherTab};

        // Each tag is the tab index that onClick reads back, so it must equal the view's position
        // in tabs.
        controlTab.setTag(0);
        controlTab.setOnClickListener(this);

        kidTab.setTag(1);
        kidTab.setOnClickListener(this);

        otherTab.setTag(2);
        otherTab.setOnClickListener(this);

        // Only the control tab is set to its selected icon here, matching the fragment that
        // initFragments shows first.
        controlTab.setImageResource(tabIcons[1]);
        tabs = new ImageView[]{controlTab, kidTab, otherTab};
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        ControlFragment controlFragment = new ControlFragment();
        FragmentTransaction transaction =fragmentManager.beginTransaction();
        transaction.replace(R.id.parent_center_container, controlFragment);
        transaction.commit();

        // Storing the first fragment under 0 lets a later click back to tab 0 reuse it instead of
        // calling createFragment.
        fragmentCache.put(0, controlFragment);
        currentTab = 0;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks from views without an Integer tag are ignored, and clicking the current tab
        // returns before any transaction or icon change.
        if (!(tag instanceof Integer)) {
            return;
        }

        Integer tabIndex = (Integer)tag;
        if (tabIndex == currentTab) {
            return;
        }

        BaseFragment fragment = fragmentCache.get(tabIndex);
        if (fragment == null) {
            fragment = createFragment(tabIndex);
            fragmentCache.put(tabIndex, fragment);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A move to a higher index slides up, and a move to a lower one slides down: 0 to 2 uses
        // the up pair, and 2 to 1 uses the down pair.
        if (currentTab < tabIndex) {
            transaction.setCustomAnimations(R.anim.fragment_slide_up_in, R.anim.fragment_slide_up_out);
        } else {
            transaction.setCustomAnimations(R.anim.fragment_slide_down_in, R.anim.fragment_slide_down_out);
        }

        transaction.replace(R.id.parent_center_container, fragment);
        transaction.commit();

        // The old tab gets its normal icon and the new one its selected icon: moving from 0 to 2
        // sets tabs[0] to tabIcons[0] and tabs[2] to tabIcons[5].
        tabs[currentTab].setImageResource(tabIcons[currentTab * 2]);
        tabs[tabIndex].setImageResource(tabIcons[tabIndex * 2 + 1]);

        // Updated only after the icon swap, because that swap still reads the old index.
        currentTab = tabIndex;

    }

    private BaseFragment createFragment(int tabIndex) {
        BaseKidFragment fragment = null;
        // Index 0 maps to the control fragment, 1 to kid info and 2 to settings; any other index
        // returns null.
        switch (tabIndex) {
            case 0: {
                fragment = new ControlFragment();
                break;
            }

            case 1: {
                fragment = new KidInfoFragment();
                break;
            }

            case 2: {
                fragment = new ParentSettingFragment();
            }
            default:
                break;
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
