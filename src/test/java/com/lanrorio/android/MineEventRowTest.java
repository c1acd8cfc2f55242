package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.lanrorio.server.ContentServer;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Mine tab's event row, as the app settings the server sends at the app's start configure it:
 * its name and description show, and a tap opens its page.
 */
@RunWith(AppTestRunner.class)
public class MineEventRowTest {

    @Test
    public void showsTheEventRowTheServerConfiguresAndOpensItsPage() throws Exception {
        MineScreens mine = new MineScreens();
        Activity home = mine.openMine();
        String shown = AppDriver.describe(home);
        assertTrue(shown, shown.contains("text: Sing-Along Week"));
        assertTrue(shown, shown.contains("text: A new song every day"));

        Activity page = mine.open("my_page_event_layout");
        assertEquals(BrowserActivity.class, page.getClass());
        assertEquals(ContentServer.shared().baseUrl() + "/event/sing_along/",
                AppDriver.find(page.getWindow().getDecorView(), WebView.class).getUrl());
    }
}
