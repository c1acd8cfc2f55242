/*
 * Runs the app twice in one test with two separate AppDriver instances, so only what the first run
 * stored carries over, such as accepting the welcome dialog. Each run is followed from its
 * launched splash to the activity it ends on, and assertMainScreen holds the end-state check both
 * runs share.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ss.android.kids.main.KidMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The app's start from its manifest: splash, welcome dialog, then the kids main screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksOnceThenBothRunsReachTheFiveTabs() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        Dialog welcome = driver.latestDialog();
        assertNotNull("the first run shows the welcome dialog", welcome);
        driver.clickInDialog(welcome, "ok_btn");
        assertMainScreen(driver.follow(splash));

        AppDriver second = new AppDriver();
        Activity splashAgain = second.launch();
        Dialog shown = second.latestDialog();
        // The second run may show no dialog or an unrelated one. Only a dialog that contains
        // ok_btn counts as the welcome dialog.
        assertTrue("no welcome dialog on the second run",
                shown == null || shown.findViewById(AppDriver.id("ok_btn")) == null);
        assertMainScreen(second.follow(splashAgain));
    }

    /**
     * The page count and the tab-bar child count are asserted separately, so a pager page without
     * a matching tab in the bar still fails.
     */
    private static void assertMainScreen(Activity screen) {
        assertEquals(KidMainActivity.class, screen.getClass());
        ViewPager pager = screen.findViewById(AppDriver.id("kid_main_vp"));
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup tabBar = screen.findViewById(AppDriver.id("bottom_container"));
        assertEquals(5, tabBar.getChildCount());
    }
}
