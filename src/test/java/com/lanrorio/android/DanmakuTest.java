/*
 * Opens the Mine tab so the app has started, then builds a video Article with an id. It checks
 * that the DanmakuManager service is the guide provider and that it and DanmakuService both enable
 * danmaku for that video. Tapping the checked switch in settings must turn it off and make both
 * services refuse the same video. It must also store danmaku_closed in the common_services
 * preferences. Finishing and reopening settings checks that the switch reads the stored value.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.danmaku.api.DanmakuService;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feedlist.DanmakuManager;
import com.ss.android.danmaku.guide.DanmakuGuideProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The danmaku module, registered by the manifest (module_info#danmaku), answers the feed's
 * DanmakuManager lookups; the settings screen's danmaku switch (checked: on) closes danmaku for
 * every video, and the choice is kept and shown again.
 */
@RunWith(AppTestRunner.class)
public class DanmakuTest {

    @Test
    public void theSettingsSwitchClosesDanmakuOfTheRegisteredModule() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        Article video = new Article(6001L, 6001L, 0);
        video.mVid = "v06001";
        DanmakuManager danmaku = ServiceManager.getService(DanmakuManager.class);
        assertTrue("the module's manager answers", danmaku instanceof DanmakuGuideProvider);
        assertTrue("a video with an id offers danmaku", danmaku.supportsArticle(video));
        assertTrue("the feed rows' danmaku service agrees", ServiceManager.getService(DanmakuService.class).isDanmakuEnabled(video));

        Activity settings = mine.open("settings_layout");
        SwitchCompat on = settings.findViewById(AppDriver.id("material_danmaku_switcher"));
        assertEquals(View.VISIBLE, on.getVisibility());
        assertTrue("checked: danmaku are on", on.isChecked());
        on.performClick();
        mine.driver.idle(300);

        assertFalse(on.isChecked());
        // Looked up again instead of reusing danmaku, so whatever the service manager returns
        // after the switch is what gets checked.
        assertFalse("closed for every video", ServiceManager.getService(DanmakuManager.class).supportsArticle(video));
        assertFalse(ServiceManager.getService(DanmakuService.class).isDanmakuEnabled(video));
        assertTrue("the choice is kept", RuntimeEnvironment.getApplication()
                .getSharedPreferences("common_services", Context.MODE_PRIVATE).getBoolean("danmaku_closed", false));

        settings.finish();
        // Lets the finished settings screen go before its row on the Mine tab is tapped again.
        mine.driver.idle(300);
        Activity again = mine.open("settings_layout");
        assertFalse("reopened, the switch shows danmaku off",
                ((SwitchCompat) again.findViewById(AppDriver.id("material_danmaku_switcher"))).isChecked());
    }
}
