/*
 * Opens Bunny Hop from the feed, lets it play 5 s, then switches to Little Red Train and back to
 * check the resume position on the newest player. It then idles a full PLAY_MS so Bunny Hop ends
 * and play passes on. A last tap on Bunny Hop checks a restart near 0. current returns the last
 * player recorded by the create listener, which belongs to the latest tap.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A video left unfinished plays on from where it stopped the next time it is tapped; one watched
 * to the end starts again from the beginning.
 */
@RunWith(AppTestRunner.class)
public class VideoResumeTest {

    @Test
    public void unfinishedVideoResumesFinishedOneRestarts() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        RecyclerView feed = screens.awaitList(main.findViewById(AppDriver.id("kid_main_vp")), "large_image");
        screens.tapRow(feed, "Bunny Hop");
        RecyclerView strip = screens.awaitList(main.findViewById(AppDriver.id("detail_video_holder")), "video_image");
        screens.driver.idle(5000);
        screens.tapRow(strip, "Little Red Train");
        assertEquals("v06002", screens.playing());

        screens.tapRow(strip, "Bunny Hop");
        assertEquals("v06001", screens.playing());
        int resumedAt = current(screens).getCurrentPosition();
        // The lower bound of 5000 rejects a restart; the upper bound of 9000 leaves room for the
        // second that tapRow idles after the tap.
        assertTrue("resumes after the 5 s watched: " + resumedAt, resumedAt >= 5000 && resumedAt < 9000);

        screens.driver.idle(VideoScreens.PLAY_MS);
        assertEquals("the end hands over to the next row", "v06002", screens.playing());
        screens.tapRow(strip, "Bunny Hop");
        assertEquals("v06001", screens.playing());
        assertTrue("a finished video starts from the beginning", current(screens).getCurrentPosition() < 2000);
    }

    private static MediaPlayer current(VideoScreens screens) {
        return screens.players.get(screens.players.size() - 1);
    }
}
