/*
 * Drives the kids feed through three watched videos, then opens History from the main screen and
 * checks its rows and what a row replays. One of the three is an album, entered at episode 1 and
 * moved on to episode 2 in the detail's strip. Back after each visit returns to the feed before
 * the next scroll.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.kids.history.KidHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * Every video watched is recorded; the main screen's History button lists them newest first, an
 * album once (at its episode watched last), and a row opens the detail again.
 */
@RunWith(AppTestRunner.class)
public class HistoryTest {

    @Test
    public void listsWatchedVideosNewestFirstAndAnAlbumOnce() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        ((ViewGroup) main.findViewById(AppDriver.id("bottom_container"))).getChildAt(1).performClick();
        RecyclerView feed = screens.awaitList(AppDriver.currentPage(main, "kid_main_vp"), "large_image");
        screens.tapRow(feed, "Bunny Hop");
        main.onBackPressed();
        screens.scrollToEnd(feed, true);
        // Opening the album at episode 1 and then tapping episode 2 makes episode 2 the one
        // watched last.
        screens.tapRow(feed, "Bunny Hop Stories 1");
        RecyclerView strip = screens.awaitList(main.findViewById(AppDriver.id("detail_video_holder")), "video_image");
        screens.tapRow(strip, "Bunny Hop Stories 2");
        main.onBackPressed();
        screens.scrollToEnd(feed, false);
        screens.tapRow(feed, "Little Red Train");
        main.onBackPressed();
        screens.driver.idle(1000);

        Activity history = KidLists.open(screens.driver, main, "history");
        assertEquals(KidHistoryActivity.class, history.getClass());
        RecyclerView list = KidLists.list(history);
        // Three rows for four videos watched: both episodes collapse into one row named by the
        // album.
        assertEquals(Arrays.asList("Little Red Train", "Bunny Hop Stories", "Bunny Hop"), AppDriver.rowTexts(list, "video_title"));
        screens.tapRow(list, "Bunny Hop Stories");
        assertEquals("the album opens at its episode watched last", "v06034", screens.playing());
    }
}
