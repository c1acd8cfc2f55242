/*
 * Signs a user in from the Mine tab, seeds two messages on the server, and opens the messages
 * screen from its row. It then selects the screen's second tab and waits for the server to have no
 * unread messages. After that it checks three things: the home's Mine tab badge, the titles in the
 * visible page's list, and the server's unread state.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * The Mine tab's messages row opens the user's messages: the unread count fetched reaches the
 * home's Mine tab; the notices tab lists them and marks them read.
 */
@RunWith(AppTestRunner.class)
public class MessageListTest {

    @Test
    public void listsTheNoticesAndMarksThemRead() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006003");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer server = ContentServer.shared();
        // Added first, so this message is expected last in the list: the newest message is listed
        // first.
        server.addMessage(userId, "Your video Bunny Hop is published");
        server.addMessage(userId, "Welcome to the app");

        Activity messages = mine.open("my_page_message_layout");
        assertEquals(MessageActivity.class, messages.getClass());
        AppDriver.find(messages.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        // Selecting the tab is what leads the server's unread list to empty. The test waits up to
        // 5000 ms for that instead of asserting at once.
        mine.driver.idleUntil(() -> server.unreadMessages(userId).isEmpty(), 5000);
        // The extra 500 ms gives the count that was fetched time to reach the home's Mine tab.
        mine.driver.idle(500);
        TextView badge = MineScreens.mineTab(mine.home.getWindow().getDecorView()).findViewById(AppDriver.id("indicator_number"));
        // The badge is expected to show 2, the count fetched before the messages were marked read,
        // not zero.
        assertEquals("the home's Mine tab hears the unread count fetched", "2", badge.getText().toString());
        // currentPage picks the view pager's shown page, so the RecyclerView found belongs to the
        // selected tab and not to another page's list.
        RecyclerView list = AppDriver.find(AppDriver.currentPage(messages, "view_pager"), RecyclerView.class);
        assertEquals(Arrays.asList("Welcome to the app", "Your video Bunny Hop is published"),
                AppDriver.rowTexts(list, "comment_content"));
        assertTrue("the server marks the notices read", server.unreadMessages(userId).isEmpty());
    }
}
