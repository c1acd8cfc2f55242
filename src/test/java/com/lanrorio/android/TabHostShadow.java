package com.lanrorio.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost shadow adds each tab's indicator to the TabHost itself, where the
 * indicator loses its weight and shows with width 0; a device adds it to the TabWidget (the
 * bottom tab bar). This shadow moves it there with its own layout params, so the host draws the
 * tab bar as a device does.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

    @RealObject
    private TabHost tabHost;

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec tabSpec) {
        View indicator = ((ShadowTabSpec) Shadow.extract(tabSpec)).getIndicatorAsView();
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        super.addTab(tabSpec);
        tabHost.removeView(indicator);
        indicator.setLayoutParams(params);
        tabHost.getTabWidget().addView(indicator);
    }
}
