/*
 * Signs in from the Mine tab and seeds the user's likes and history lists on the shared content
 * server. It then runs the same Edit, Clear all and confirm steps on each list screen through
 * clearAll. After each clear it waits up to five seconds for the server list to empty. It then
 * checks that the screen shows the list's empty text and not the retry text, so only one empty
 * state shows.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Edit, then Clear all, empties the likes list and the watch history, on screen and on the server. */
@RunWith(AppTestRunner.class)
public class ClearAllTest {

    @Test
    public void clearsAllLikesAndAllHistory() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006006");
        // The server keys lists by this id, so it is read only after sign-in.
        long userId = AccountManager.getInstance().getUserId();
        ContentServer server = ContentServer.shared();
        server.addToList(userId, "likes", "Bunny Hop", "Moon Friends");
        server.addToList(userId, "history", "Sleepy Owl", "Busy Bees");

        Activity likes = clearAll(mine, "my_page_digg_layout");
        // Polls for up to 5000 ms because the server list may empty only after the dialog has
        // closed.
        mine.driver.idleUntil(() -> server.userList(userId, "likes").isEmpty(), 5000);
        assertTrue(server.userList(userId, "likes").isEmpty());
        assertTrue(AppDriver.describe(likes).contains("No liked videos"));
        assertFalse("one empty state", AppDriver.describe(likes).contains(likes.getString(R.string.click_to_retry)));
        // Back returns to the Mine tab, so the history row can be tapped from there.
        likes.onBackPressed();
        mine.driver.idle(500);

        Activity history = clearAll(mine, "my_page_history_layout");
        mine.driver.idleUntil(() -> server.userList(userId, "history").isEmpty(), 5000);
        assertTrue(server.userList(userId, "history").isEmpty());
        assertTrue(AppDriver.describe(history).contains("No watch history"));
        assertFalse("one empty state", AppDriver.describe(history).contains(history.getString(R.string.click_to_retry)));
    }

    /** Opens a list from the Mine tab, taps Edit, then Clear all, and confirms. */
    private static Activity clearAll(MineScreens mine, String row) throws Exception {
        Activity screen = mine.open(row);
        // Edit is tapped before clear, and each tap is followed by an idle so the screen settles
        // before the next lookup or dialog fetch.
        screen.findViewById(AppDriver.id("right_text")).performClick();
        mine.driver.idle(300);
        screen.findViewById(AppDriver.id("clear")).performClick();
        mine.driver.idle(300);
        ((AlertDialog) mine.driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Half a second lets the clear start before the caller polls the server.
        mine.driver.idle(500);
        return screen;
    }
}
