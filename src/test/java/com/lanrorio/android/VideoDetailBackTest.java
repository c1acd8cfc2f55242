/*
 * Opens the kids feed through VideoScreens, taps the Bunny Hop card, and reads the strip's and
 * back arrow's translations and the playing video after each back arrow tap or back key press.
 * Each step idles one second so the slide has ended before positions are read. playing() maps the
 * data source of the first started player to its video id, so null means no player is in the
 * started state.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The detail's back arrow toggles the player between the detail layout and full screen; the back
 * key leaves full screen first, then closes the detail (releasing the player), then the app.
 */
@RunWith(AppTestRunner.class)
public class VideoDetailBackTest {

    @Test
    public void backArrowTogglesFullscreenAndBackKeyStepsOut() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        RecyclerView feed = screens.awaitList(main.findViewById(AppDriver.id("kid_main_vp")), "large_image");
        screens.tapRow(feed, "Bunny Hop");
        View holder = main.findViewById(AppDriver.id("detail_video_holder"));
        RecyclerView strip = screens.awaitList(holder, "video_image");
        View arrow = main.findViewById(AppDriver.id("video_back"));
        // A translationY of exactly 0 marks the strip in its detail position; later checks treat
        // any positive value as slid away.
        assertEquals("the detail layout shows the strip", 0f, strip.getTranslationY(), 0f);

        arrow.performClick();
        screens.driver.idle(1000);
        assertTrue("full screen slides the strip away", strip.getTranslationY() > 0);
        assertTrue("and the arrow", arrow.getTranslationX() < 0);
        assertEquals("v06001", screens.playing());

        // The first back press only leaves full screen; the same video keeps playing in the
        // holder.
        main.onBackPressed();
        screens.driver.idle(1000);
        assertEquals("back leaves full screen", 0f, strip.getTranslationY(), 0f);
        assertTrue(holder.isShown());
        assertEquals("v06001", screens.playing());

        main.onBackPressed();
        screens.driver.idle(1000);
        assertFalse("back closes the detail", holder.isShown());
        assertNull("and stops the video", screens.playing());
        assertFalse(main.isFinishing());

        // isFinishing is read right after the press with no idle, so the finish must happen within
        // onBackPressed itself.
        main.onBackPressed();
        assertTrue("back on the main screen leaves the app", main.isFinishing());
    }
}
