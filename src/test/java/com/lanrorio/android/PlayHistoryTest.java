/*
 * Seeds three history entries for a newly signed-in user on the shared server, opens the history
 * screen from the Mine tab and reads the row titles. The list shows entries in the reverse of the
 * order they were added. So the long press on position 1 hits the middle entry, Busy Bees.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.history.PlayHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/**
 * The Mine tab's history row lists the videos the server holds as the user's watch history; a
 * long press deletes one there.
 */
@RunWith(AppTestRunner.class)
public class PlayHistoryTest {

    @Test
    public void listsTheUsersHistoryAndDeletesOne() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006002");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer server = ContentServer.shared();
        // addToList returns the new entries' ids in the order given; they are used below to check
        // which entries the server kept.
        List<String> ids = server.addToList(userId, "history", "Sleepy Owl", "Busy Bees", "Snowman Dance");

        Activity history = mine.open("my_page_history_layout");
        assertEquals(PlayHistoryActivity.class, history.getClass());
        RecyclerView list = AppDriver.find(history.findViewById(AppDriver.id("history_fragment_layout")), RecyclerView.class);
        assertEquals(Arrays.asList("Snowman Dance", "Busy Bees", "Sleepy Owl"), AppDriver.rowTexts(list, "video_title"));

        list.getLayoutManager().findViewByPosition(1).performLongClick();
        mine.driver.idle(300);
        mine.choose("Delete");
        // Waits on the server rather than the screen, for up to 5000 ms, because the delete is
        // sent there.
        mine.driver.idleUntil(() -> server.userList(userId, "history").size() == 2, 5000);
        // The server keeps its own order: Snowman Dance's id, then Sleepy Owl's, with Busy Bees'
        // id gone.
        assertEquals(Arrays.asList(ids.get(2), ids.get(0)), server.userList(userId, "history"));
        assertEquals(Arrays.asList("Snowman Dance", "Sleepy Owl"), AppDriver.rowTexts(list, "video_title"));
    }
}
