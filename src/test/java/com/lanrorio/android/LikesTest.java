/*
 * Drives the app from the Mine tab, through an SMS sign-in, to the likes screen, against the
 * shared content server. The test seeds three likes on the server, checks that the screen lists
 * them, deletes the middle row through its long-press dialog, and then checks both the server's
 * list and the screen's rows.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.digg.DiggActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/** The Mine tab's likes row lists the videos the server holds as the user's likes; one can be deleted. */
@RunWith(AppTestRunner.class)
public class LikesTest {

    @Test
    public void listsTheUsersLikesAndDeletesOne() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006001");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer server = ContentServer.shared();
        // The titles are added in this order, and the screen is expected to show them reversed,
        // with the last added, Dino Picnic, on top.
        List<String> ids = server.addToList(userId, "likes", "Bunny Hop", "Moon Friends", "Dino Picnic");

        Activity likes = mine.open("my_page_digg_layout");
        assertEquals(DiggActivity.class, likes.getClass());
        RecyclerView list = AppDriver.find(likes.findViewById(AppDriver.id("digg_fragment_layout")), RecyclerView.class);
        assertEquals(Arrays.asList("Dino Picnic", "Moon Friends", "Bunny Hop"), AppDriver.rowTexts(list, "video_title"));

        // Position 1 is the middle row, Moon Friends. Deleting it should leave one row on each
        // side.
        list.getLayoutManager().findViewByPosition(1).performLongClick();
        mine.driver.idle(300);
        mine.choose("Delete");
        // Waits up to 5000 ms for the server's list to drop from three entries to two before
        // checking its order, rather than asserting straight after the tap.
        mine.driver.idleUntil(() -> server.userList(userId, "likes").size() == 2, 5000);
        // Only ids.get(1) should be gone. The two ids left are expected last-added first, in the
        // same order as the screen's rows.
        assertEquals(Arrays.asList(ids.get(2), ids.get(0)), server.userList(userId, "likes"));
        assertEquals(Arrays.asList("Dino Picnic", "Bunny Hop"), AppDriver.rowTexts(list, "video_title"));
    }
}
