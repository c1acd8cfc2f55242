/*
 * Loads the first tab of the main screen, reads the full title list of video_child_all from the
 * shared server, and scrolls the list to its end twice. The check on the catalogue size keeps the
 * page arithmetic right. With more than 20 and at most 40 titles, the first scroll loads the
 * second and last page, so the list then equals the whole server list. The second scroll can then
 * only show the no-more-content text, without adding rows.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Scrolling a feed tab to its end appends the next page, until the server has no more. */
@RunWith(AppTestRunner.class)
public class FeedPagingTest {

    @Test
    public void scrollingToTheEndAppendsPagesUntilHasMoreIsFalse() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        RecyclerView list = AppDriver.find(AppDriver.currentPage(main, "kid_main_vp"), RecyclerView.class);
        driver.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10000);
        List<String> server = ContentServer.shared().feedTitles("video_child_all");
        // With 20 titles a page, a catalogue of 27 gives a full first page and a second page of 7.
        assertTrue("the catalogue fills two pages", server.size() > 20 && server.size() <= 40);

        driver.scrollToEnd(list);
        assertEquals(server, AppDriver.rowTexts(list, "video_title"));
        driver.scrollToEnd(list);
        // describe returns a text dump of the screen. The expected text comes from the
        // no_more_content string resource, looked up by name.
        assertTrue(AppDriver.describe(main).contains("text: " + main.getString(
                main.getResources().getIdentifier("no_more_content", "string", main.getPackageName()))));
        assertEquals(server, AppDriver.rowTexts(list, "video_title"));
    }
}
