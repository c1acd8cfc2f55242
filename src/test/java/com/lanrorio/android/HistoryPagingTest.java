/*
 * Fills the history store with 205 plain videos and two episodes of one album, then checks the row
 * count in video.db and the first two 20-row pages of the History screen. KidLists.settle after
 * each record lets the database worker finish and gives the next row a later timestamp, which
 * fixes the newest-first order the assertions expect.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ss.android.kids.history.ArticleHistoryManager;
import com.ss.android.kids.history.KidHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * The history store keeps one row per album and its newest 200 rows; the History screen pages
 * them 20 at a time, newest first.
 */
@RunWith(AppTestRunner.class)
public class HistoryPagingTest {

    @Test
    public void keepsOneRowPerAlbumAndTheNewest200AndPagesThem() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        for (int n = 1; n <= 205; n++) {
            ArticleHistoryManager.record(main, KidLists.video(n));
            KidLists.settle(driver);
            // Episode 1 is recorded after Seed 100 and episode 2 after Seed 203; the second
            // replaces the album's row, which then sits between Seed 204 and Seed 203.
            if (n == 100 || n == 203) {
                ArticleHistoryManager.record(main, KidLists.episode(7001, "Bunny Album", n == 100 ? 1 : 2, 4));
                KidLists.settle(driver);
            }
        }
        // 205 videos and one album row: the 6 oldest go
        assertEquals(200, KidLists.rows(main, "history"));

        Activity history = KidLists.open(driver, main, "history");
        assertEquals(KidHistoryActivity.class, history.getClass());
        RecyclerView list = KidLists.list(history);
        // Page one is 2 + 1 + 17 = 20 rows.
        List<String> firstPage = KidLists.seeds(205, 204);
        firstPage.add("Bunny Album");
        firstPage.addAll(KidLists.seeds(203, 187));
        assertEquals(firstPage, AppDriver.rowTexts(list, "video_title"));
        driver.scrollToEnd(list);
        // twoPages is the same list object, extended by the second page of 20.
        List<String> twoPages = firstPage;
        twoPages.addAll(KidLists.seeds(186, 167));
        assertEquals(twoPages, AppDriver.rowTexts(list, "video_title"));
    }
}
