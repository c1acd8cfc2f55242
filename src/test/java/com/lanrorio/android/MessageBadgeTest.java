package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Mine tab asks for the unread count as it shows: its badges show a new message's count. */
@RunWith(AppTestRunner.class)
public class MessageBadgeTest {

    @Test
    public void theMineTabShowsTheUnreadCountWithoutOpeningMessages() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006004");
        ContentServer.shared().addMessage(AccountManager.getInstance().getUserId(), "Welcome to the app");

        // away to the follow tab and back: the Mine tab shows again
        View root = mine.home.getWindow().getDecorView();
        root.findViewWithTag("tab_follow").performClick();
        mine.driver.idle(500);
        MineScreens.mineTab(root).performClick();
        mine.driver.idle(1500);
        View badge = MineScreens.mineTab(root).findViewById(AppDriver.id("indicator_number"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) badge).getText().toString());
        assertEquals("1", ((TextView) mine.home.findViewById(AppDriver.id("my_page_message_red_dot"))).getText().toString());
    }
}
