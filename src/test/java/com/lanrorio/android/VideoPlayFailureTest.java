/*
 * Plays one long scenario on the kids feed, with VideoScreens recording every player and able to
 * fail file opens. The active network is removed so a tap shows the network_unavailable string.
 * Setting failures to 1 makes the media info provider return null once, so the next file fails to
 * open. The content server is marked down while another video is tapped. Last, the error listener
 * fires on the live player after 5 s of play. Each failure shows the retry button, and a tap on it
 * must play the video again.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * When a video cannot start: without a network the detail says so and does not open; when the
 * file fails to open, the player shows its retry button, and a tap on it plays the video; so it
 * does when the next video's play info fails, even after another video has played; after a stream
 * fails part-way, the retry plays on from where it stopped.
 */
@RunWith(AppTestRunner.class)
public class VideoPlayFailureTest {

    @Test
    public void offlineTapSaysSoAndFailedFileOffersRetry() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        RecyclerView feed = screens.awaitList(main.findViewById(AppDriver.id("kid_main_vp")), "large_image");
        View holder = main.findViewById(AppDriver.id("detail_video_holder"));

        ConnectivityManager connectivity = (ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored before the next tap, which must be online.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screens.tapRow(feed, "Bunny Hop");
        String tip = main.getString(main.getResources().getIdentifier("network_unavailable", "string", main.getPackageName()));
        assertTrue("the screen says there is no network", AppDriver.describe(main).contains("text: " + tip));
        assertFalse("no detail opens", holder.isShown());
        assertNull(screens.playing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Each media info lookup uses up one failure, so with 1 only the next lookup returns null
        // and the retry's lookup finds the file.
        screens.failures = 1;
        screens.tapRow(feed, "Bunny Hop");
        assertTrue(holder.isShown());
        assertNull(screens.playing());
        View retry = main.findViewById(AppDriver.id("video_loading_retry"));
        assertTrue("the player offers a retry", retry.isShown());

        retry.performClick();
        screens.driver.idle(1000);
        assertEquals("v06001", screens.playing());
        assertFalse(retry.isShown());

        main.onBackPressed();
        screens.driver.idle(1000);
        ContentServer.shared().setDown(true);
        screens.tapRow(feed, "Little Red Train");
        screens.driver.idleUntil(retry::isShown, 10000);
        assertTrue("the player offers a retry", retry.isShown());
        ContentServer.shared().setDown(false);
        retry.performClick();
        screens.driver.idleUntil(() -> screens.playing() != null, 10000);
        assertEquals("retry plays the video tapped, not the one before", "v06002", screens.playing());

        screens.driver.idle(5000);
        // Error 1 with extra 0 is raised on the newest player, the one that has played for about 5
        // s.
        shadowOf(screens.players.get(screens.players.size() - 1)).invokeErrorListener(1, 0);
        screens.driver.idle(300);
        assertTrue("a stream that fails part-way offers the retry", retry.isShown());
        retry.performClick();
        screens.driver.idleUntil(() -> screens.playing() != null, 10000);
        assertEquals("v06002", screens.playing());
        int resumedAt = screens.players.get(screens.players.size() - 1).getCurrentPosition();
        // A resume near 5 s passes, with room for the idling after the retry; a start from 0 fails
        // the check.
        assertTrue("retry resumes after the 5 s played: " + resumedAt, resumedAt >= 4500 && resumedAt < 9000);
    }
}
