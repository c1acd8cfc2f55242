/*
 * Opens the main screen with VideoScreens, switches to the second bottom tab and plays the album's
 * first episode from the feed. The episode strip in the detail holder is checked to hold only this
 * album's episodes, then scrolled until the tail page loads, and the twelfth episode is played.
 * After the detail is closed, the same card is tapped again; playback must resume at the twelfth
 * episode, and scrolling the strip the other way must load the head page. Video ids come from
 * screens.playing().
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * An album card opens its episode with the album's episodes in the strip, a page at a time
 * (the server's album has 12 episodes, 10 to a page): the strip pages on at its end; opened again,
 * the album resumes at the episode last watched and pages back to the first.
 */
@RunWith(AppTestRunner.class)
public class AlbumEpisodesTest {

    @Test
    public void albumListsItsEpisodesPagesBothWaysAndResumes() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        ((ViewGroup) main.findViewById(AppDriver.id("bottom_container"))).getChildAt(1).performClick();
        RecyclerView feed = screens.awaitList(currentPage(main), "large_image");
        screens.scrollToEnd(feed, true);
        screens.tapRow(feed, "Bunny Hop Stories 1");
        assertEquals("v06033", screens.playing());

        View holder = main.findViewById(AppDriver.id("detail_video_holder"));
        RecyclerView strip = screens.awaitList(holder, "video_image");
        List<String> first = VideoScreens.titles(strip);
        assertEquals("Bunny Hop Stories 1", first.get(0));
        for (String title : first) {
            assertTrue("only episodes: " + first, title.startsWith("Bunny Hop Stories"));
        }
        // Row count before paging: with 10 episodes on the first page, the tail page must give 10
        // + 2 = 12.
        int rows = strip.getAdapter().getItemCount();
        screens.scrollToEnd(strip, true);
        screens.scrollToEnd(strip, true);
        assertEquals("the tail page adds episodes 11 and 12", rows + 2, strip.getAdapter().getItemCount());
        List<String> tail = VideoScreens.titles(strip);
        assertEquals("Bunny Hop Stories 12", tail.get(tail.size() - 1));

        screens.tapRow(strip, "Bunny Hop Stories 12");
        assertEquals("v06048", screens.playing());
        // Two back presses and a second of app time must hide the detail holder.
        main.onBackPressed();
        main.onBackPressed();
        screens.driver.idle(1000);
        assertFalse(holder.isShown());

        screens.tapRow(feed, "Bunny Hop Stories 1");
        assertEquals("the album resumes at the episode watched last", "v06048", screens.playing());
        strip = screens.awaitList(holder, "video_image");
        rows = strip.getAdapter().getItemCount();
        // The resumed strip starts on the page holding episode 12, so episode 1 must be absent
        // until the head page loads.
        assertFalse(VideoScreens.titles(strip).contains("Bunny Hop Stories 1"));
        screens.scrollToEnd(strip, false);
        screens.scrollToEnd(strip, false);
        // Same count as on the tail side: the two remaining episodes of 12 are added.
        assertEquals("the head page adds episodes 1 and 2", rows + 2, strip.getAdapter().getItemCount());
        assertTrue(VideoScreens.titles(strip).contains("Bunny Hop Stories 1"));
    }

    /** The page of the main pager that shows now. */
    private static View currentPage(Activity main) {
        ViewPager pager = main.findViewById(AppDriver.id("kid_main_vp"));
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one in view.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // An AssertionError, so a missing page fails the test instead of returning null.
        throw new AssertionError("no page shows");
    }
}
