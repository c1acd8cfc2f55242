package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A feed tab while the server is down shows the error tip; a later retry loads it. */
@RunWith(AppTestRunner.class)
public class FeedServerDownTest {

    @Test
    public void serverDownShowsTheErrorTipAndALaterRetryRecovers() throws Exception {
        ContentServer server = ContentServer.shared();
        AppDriver driver = new AppDriver();
        server.setDown(true);
        Activity main;
        try {
            main = driver.openMainScreen();
            String tip = "text: " + main.getString(main.getResources().getIdentifier(
                    "ss_error_network_error", "string", main.getPackageName()));
            // the tip of the failed first load hides after 2 s, which a slow run may not see: a
            // retry while the server is still down shows it again
            View start = AppDriver.currentPage(main, "kid_main_vp");
            driver.idleUntil(() -> start.findViewById(AppDriver.id("btn_no_data_action")) != null, 10000);
            start.findViewById(AppDriver.id("btn_no_data_action")).performClick();
            boolean shown = false;
            for (int i = 0; i < 150 && !shown; i++) {
                shown = AppDriver.describe(main).contains(tip);
                driver.idle(100);
            }
            assertTrue("the error tip shows", shown);
        } finally {
            server.setDown(false);
        }
        View page = AppDriver.currentPage(main, "kid_main_vp");
        RecyclerView list = AppDriver.find(page, RecyclerView.class);
        assertEquals(0, AppDriver.rowTexts(list, "video_title").size());
        page.findViewById(AppDriver.id("btn_no_data_action")).performClick();
        driver.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10000);
        driver.idle(300);
        assertEquals(server.feedTitles("video_child_all").subList(0, 20), AppDriver.rowTexts(list, "video_title"));
    }
}
