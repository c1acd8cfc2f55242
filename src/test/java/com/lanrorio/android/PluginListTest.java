package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.ss.android.article.base.feature.mine.PluginListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** In a debug build, ten quick taps on the settings' release info open the (empty) plugin list. */
@RunWith(AppTestRunner.class)
public class PluginListTest {

    @Test
    public void tenTapsOnTheReleaseInfoOpenThePluginList() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MineScreens mine = new MineScreens();
        mine.openMine();
        Activity settings = mine.open("settings_layout");
        View releaseInfo = settings.findViewById(AppDriver.id("release_info"));
        for (int tap = 0; tap < 10; tap++) {
            releaseInfo.performClick();
        }
        Activity plugins = mine.driver.follow(settings);
        assertEquals(PluginListActivity.class, plugins.getClass());
        // this build installs no plugins: the list is there, empty
        assertEquals(0, ((android.widget.ListView) plugins.findViewById(AppDriver.id("plugin_list"))).getCount());
    }
}
