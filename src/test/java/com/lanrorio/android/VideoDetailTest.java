package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/**
 * A tap on a feed card opens the in-window video detail: the video plays from the server's file,
 * the strip lists the related videos from the server; a tapped row plays, and each finished
 * video hands over to the next row until the list ends.
 */
@RunWith(AppTestRunner.class)
public class VideoDetailTest {

    @Test
    public void feedTapPlaysTheVideoThenRelatedTapsAndEndsPlayOn() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        RecyclerView feed = screens.awaitList(main.findViewById(AppDriver.id("kid_main_vp")), "large_image");
        assertEquals("Bunny Hop", VideoScreens.titles(feed).get(0));

        screens.tapRow(feed, "Bunny Hop");
        assertTrue("the detail page shows", main.findViewById(AppDriver.id("detail_video_holder")).isShown());
        assertEquals("v06001", screens.playing());
        RecyclerView strip = screens.awaitList(main.findViewById(AppDriver.id("detail_video_holder")), "video_image");
        // the current video heads the other videos of its category, newest first
        assertEquals(Arrays.asList("Bunny Hop", "Little Red Train", "Moon Friends"),
                VideoScreens.titles(strip).subList(0, 3));

        screens.tapRow(strip, "Moon Friends");
        assertEquals("v06003", screens.playing());

        screens.driver.idle(VideoScreens.PLAY_MS + 500);
        assertEquals("the next row plays when one ends", "v06004", screens.playing());

        screens.scrollToEnd(strip, true);
        String last = VideoScreens.titles(strip).get(VideoScreens.titles(strip).size() - 1);
        screens.tapRow(strip, last);
        int made = screens.players.size();
        screens.driver.idle(VideoScreens.PLAY_MS + 500);
        assertEquals("after the last row nothing more plays", made, screens.players.size());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, screens.lastState());
    }
}
