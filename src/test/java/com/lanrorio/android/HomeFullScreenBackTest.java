/*
 * Opens the article home, plays the Bunny Hop card, enters full screen, then presses Back twice.
 * Full screen is read from the detail strip's vertical translation, and the playing video from
 * VideoScreens.playing. The driver idles between steps so animations and posted work finish.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * On the article home, Back while a video plays in full screen leaves full screen and keeps the
 * app; the next Back closes the video page, as on the kids side.
 */
@RunWith(AppTestRunner.class)
public class HomeFullScreenBackTest {

    @Test
    public void backLeavesFullScreenThenClosesTheVideoPage() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity home = HomeVideoTabTest.openHome(screens.driver);
        screens.tapRow(HomeVideoTabTest.currentList(home), "Bunny Hop");
        // The click on video_back is what puts this page in full screen, as the next assertion
        // checks.
        home.findViewById(AppDriver.id("video_back")).performClick();
        screens.driver.idle(1000);
        RecyclerView strip = screens.awaitList(home.findViewById(AppDriver.id("detail_video_holder")), "video_image");
        assertTrue("full screen slides the strip away", strip.getTranslationY() > 0);

        home.onBackPressed();
        screens.driver.idle(1000);
        assertEquals("back leaves full screen", 0f, strip.getTranslationY(), 0f);
        assertEquals("v06001", screens.playing());
        // A null latest toast means no toast was shown in this test so far, so this Back brought
        // up no exit tip.
        assertNull("no exit tip", ShadowToast.getLatestToast());

        home.onBackPressed();
        screens.driver.idle(1000);
        assertFalse("back closes the video page", home.findViewById(AppDriver.id("detail_video_holder")).isShown());
        assertNull("and stops the video", screens.playing());
        assertNull("no exit tip", ShadowToast.getLatestToast());
    }
}
