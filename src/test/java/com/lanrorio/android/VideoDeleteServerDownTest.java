/*
 * Follows the same path as VideoDeleteTest with one seeded video. The shared ContentServer is set
 * down only around the Delete click and its 2 s of idling. The try/finally always switches the
 * server back on, so the down state cannot reach the later server check or other tests.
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

/**
 * A delete the server never answers: the row stays in "My videos" and the video stays published.
 */
@RunWith(AppTestRunner.class)
public class VideoDeleteServerDownTest {

    @Test
    public void aFailedDeleteKeepsTheRowAndTheVideo() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600007008");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer.shared().addUserVideo(userId, "Rainy Day Boats");

        Activity myVideos = mine.open("my_page_video_layout");
        RecyclerView list = AppDriver.find(myVideos.getWindow().getDecorView(), RecyclerView.class);
        list.findViewById(AppDriver.id("left_title_more")).performClick();
        mine.driver.idle(300);
        // The server goes down only after the action sheet is already open, so the delete request
        // alone meets a server that gives no answer.
        ContentServer.shared().setDown(true);
        try {
            mine.driver.clickInDialog(mine.driver.latestDialog(), "ugc_dialog_delete");
            mine.driver.idle(2000);
        } finally {
            ContentServer.shared().setDown(false);
        }

        assertEquals(Arrays.asList("Rainy Day Boats"), AppDriver.rowTexts(list, "left_title"));
        assertEquals(1, ContentServer.shared().publishedVideos(userId).size());
    }
}
