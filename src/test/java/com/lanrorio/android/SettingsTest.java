/*
 * Opens settings from the Mine tab and taps the user agreement. That must start the browser
 * activity, whose data URL ends with the agreement path for the video app; the browser is then
 * finished. The auto-play-next switch starts on. One click must turn the AppData flag off at once,
 * and after leaving settings and opening them again, the new screen's switch must read off too.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.ss.android.article.base.app.AppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Settings from the Mine tab: the user agreement opens in the in-app browser; the auto-play-next
 * switch keeps its new state when the settings are opened again.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void agreementOpensInTheBrowserAndAutoPlaySwitchSticks() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        Activity settings = mine.open("settings_layout");
        settings.findViewById(AppDriver.id("user_agreement_layout")).performClick();
        Activity browser = mine.driver.follow(settings);
        assertEquals(BrowserActivity.class, browser.getClass());
        assertTrue(browser.getIntent().getDataString().endsWith("/user_agreement/?app=video_app"));
        browser.finish();

        CompoundButton autoPlay = settings.findViewById(AppDriver.id("material_auto_play_next_switcher"));
        assertTrue(autoPlay.isChecked());
        autoPlay.performClick();
        // The click writes through to AppData at once, before the screen is left.
        assertFalse(AppData.getInstance().isUserAutoPlayNext());
        settings.onBackPressed();
        // Lets the back press finish before settings are opened again.
        mine.driver.idle(500);
        Activity again = mine.open("settings_layout");
        assertFalse(((CompoundButton) again.findViewById(AppDriver.id("material_auto_play_next_switcher"))).isChecked());
    }
}
