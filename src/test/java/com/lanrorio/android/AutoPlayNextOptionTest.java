/*
 * Marks the app debuggable, reaches the developer screen from the main screen's dinosaur button,
 * and sets the "auto play next" switch to off through its choice dialog. Then it opens the mine
 * tab's settings screen and checks that the auto-play-next row there is GONE.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer "auto play next" option, turned off, takes the auto-play-next row out of the
 * settings after the restart it asks for.
 */
@RunWith(AppTestRunner.class)
public class AutoPlayNextOptionTest {

    @Test
    public void turnedOffInTheDeveloperSettingsHidesTheSettingsRow() throws Exception {
        // The flag is set before the main screen opens, and the |= keeps the application's other
        // flags as they were.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MineScreens mine = new MineScreens();
        Activity main = mine.driver.openMainScreen();
        main.findViewById(AppDriver.id("kid_main_dinosaur")).performClick();
        Activity developer = mine.driver.follow(main);
        DeveloperSwitchTest.switchOf(developer, "自动播放下一个(需重启)").performClick();
        mine.driver.idle(300);
        // The switch's choice dialog opened on the developer screen, so the helper's home is moved
        // there before choose picks "关闭".
        mine.home = developer;
        mine.choose("关闭");

        mine.openMine();
        Activity settings = mine.open("settings_layout");
        assertEquals(View.GONE, settings.findViewById(AppDriver.id("auto_play_next")).getVisibility());
    }
}
