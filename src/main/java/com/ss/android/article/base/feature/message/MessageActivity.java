/*
 * Hosts the message screen. A ViewPager built in code is added to the fragment container and
 * filled with a comment fragment, plus a MessageFragment2 when the account is logged in. A
 * TabLayout header is then placed between the title bar and the pager and linked to it. onCreate
 * must run initViews before the adapter is set and initTabs after, because the tabs are created
 * from the adapter's titles. Each tab gets a custom view, which setTabBadge later searches for a
 * BadgeView.
 */
package com.ss.android.article.base.feature.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.BadgeView;
import com.ss.android.article.base.utils.ParamsBuilder;
import com.ss.android.common.ui.TabPagerAdapter;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseTitleBarActivity {
    private TabLayout tabLayout;
    private ViewGroup fragmentContainer;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Reuses a fragment already registered under this tag, such as one restored by the
        // fragment manager, instead of always creating one.
        Fragment commentFragment = getSupportFragmentManager().findFragmentByTag("tag_message_fragment");
        fragments.add(commentFragment == null ? new MessageFragment() : commentFragment);
        titles.add(getString(AppResources.StringRes.comment_and_praise));
        // MessageFragment2 is created only for a logged-in account.
        if(AccountManager.getInstance().isLogin()){
            fragments.add(new MessageFragment2());
        }
        titles.add(getString(AppResources.StringRes.system_notify));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));

        initTabs();

        setStayParams(ParamsBuilder.create(this, "stay_category", "message").withActivities(MessagePraiseActivity.class));
    }

    private void initViews() {
        fragmentContainer = (ViewGroup) findViewById(AppResources.IdRes.fragment_container);
        viewPager = new SSViewPager(this);
        viewPager.setId(AppResources.IdRes.view_pager);
        fragmentContainer.addView(viewPager);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    private void initTabs() {
        if(titleBar != null){
            titleBar.setDividerVisibility(false);
        }
        setTitle(AppResources.StringRes.message_short_title);

        // The header uses rootView for its layout params but is not attached during inflation; it
        // is added to rootView two lines below. rootView is cast to ViewGroup here.
        tabLayout= (TabLayout) LayoutInflater.from(MessageActivity.this).inflate(AppResources.LayoutRes.material_message_tab_header, (ViewGroup) rootView, false);
        // The title bar and the header both get 4dp converted to pixels as elevation, so they sit
        // at the same level above the content.
        ViewCompat.setElevation(titleBar, (int)UIUtils.dip2Px(this, 4.0f));
        ViewCompat.setElevation(tabLayout, (int)UIUtils.dip2Px(this, 4.0f));
        ((ViewGroup) rootView).addView(tabLayout);
        // These rules anchor the header to the title bar and the fragment container to the header,
        // using RelativeLayout params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -3);
        params.addRule(3, AppResources.IdRes.title_bar);
        tabLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
        relativeParams.addRule(3, AppResources.IdRes.message_tab_header);
        fragmentContainer.setLayoutParams(relativeParams);

        // Creates one tab per adapter page with its title, so this call must come after setAdapter
        // in onCreate.
        tabLayout.setupWithViewPager(viewPager);

        int count = tabLayout.getTabCount();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Replaces each tab's view with a custom layout 118dp wide whose text uses the TabLayout's
        // text colors. This custom view is what setTabBadge searches later.
        for(int i = 0;i < count;i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null){
                View view = inflater.inflate(
                        AppResources.LayoutRes.tab_layout_custom_view, null);
                TextView tv = (TextView)view.findViewById(android.R.id.text1);
                tv.setTextColor(tabLayout.getTabTextColors());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewUtils.dpToPx(118.0F),
                        -1));
                tab.setCustomView(view);
            }
        }
    }

    /**
     * 设置切换栏是否可见
     * @param visible 是否可见
     */
    public void setTabVisible(boolean visible){
        UIUtils.setViewVisibility(tabLayout, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置制定fragment红点
     * @param index tab 位置
     * @param badge 红点数
     */
    public void setTabBadge(int index, int badge){
        // Out-of-range indexes and tabs without a custom view are ignored. For example, with two
        // tabs, index 2 does nothing.
        if(tabLayout != null && index >= 0 && index < tabLayout.getTabCount()){
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if(tab != null && tab.getCustomView() != null){
                BadgeView bv = (BadgeView)tab.getCustomView().findViewById(AppResources.IdRes.tab_tag);
                bv.setCount(badge);
            }
        }
    }
}
