/*
 * Checks that watched videos added on the server after sign-in appear in the Mine tab's history
 * strip once the home screen is brought back to the front.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** The Mine tab's history strip shows the user's latest watched videos when the tab comes back. */
@RunWith(AppTestRunner.class)
public class MineHistoryStripTest {

    @Test
    public void theStripShowsTheLatestWatchedVideos() throws Exception {
        MineScreens mine = new MineScreens();
        Activity home = mine.openMine();
        mine.signIn("13600006008");
        ContentServer.shared().addToList(AccountManager.getInstance().getUserId(), "history", "Sleepy Owl", "Busy Bees");
        // The history is seeded while the tab is already showing. Only this pause, stop, restart
        // and resume of the home makes the strip show the new entries.
        mine.returnHome();
        RecyclerView strip = home.findViewById(AppDriver.id("my_page_history_recyclerview"));
        // Expected newest first, the reverse of the order passed to addToList.
        assertEquals(Arrays.asList("Busy Bees", "Sleepy Owl"), AppDriver.rowTexts(strip, "play_history_video_title"));
    }
}
