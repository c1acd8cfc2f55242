/*
 * Signs in through MineScreens, seeds two history entries on the shared server, opens the history
 * screen and waits for both rows. It then switches the server down for the long press and delete.
 * The finally block brings the server back up even if a wait throws, so later tests get a working
 * server.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Deleting a history entry while the server is down says so, and the server keeps the entry. */
@RunWith(AppTestRunner.class)
public class PlayHistoryDeleteFailTest {

    @Test
    public void aFailedDeleteSaysSo() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006007");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer server = ContentServer.shared();
        server.addToList(userId, "history", "Sleepy Owl", "Busy Bees");
        Activity history = mine.open("my_page_history_layout");
        RecyclerView list = AppDriver.find(history.findViewById(AppDriver.id("history_fragment_layout")), RecyclerView.class);
        // Waits up to 8000 ms for both rows, because the list fills from the server after the
        // screen opens.
        mine.driver.idleUntil(() -> AppDriver.rowTexts(list, "video_title").size() == 2, 8000);

        server.setDown(true);
        try {
            // findViewByPosition(0) is the first laid-out row. The long press opens the dialog
            // whose Delete option is chosen next.
            list.getLayoutManager().findViewByPosition(0).performLongClick();
            mine.driver.idleUntil(() -> mine.driver.latestDialog() != null, 5000);
            mine.choose("Delete");
            // Waits up to 5000 ms for the failure message before the server is brought back.
            mine.driver.idleUntil(() -> said(history), 5000);
        } finally {
            server.setDown(false);
        }
        assertTrue("the screen says the delete failed", said(history));
        // Both entries remain on the server, so the failed request removed nothing.
        assertEquals(2, server.userList(userId, "history").size());
    }

    /** Whether the screen (a snackbar on it) or a toast says the delete failed. */
    private static boolean said(Activity screen) {
        // Checks both places the message can appear: text anywhere in the screen's views, or the
        // latest toast.
        return AppDriver.describe(screen).contains("Could not delete")
                || "Could not delete".equals(ShadowToast.getTextOfLatestToast());
    }
}
