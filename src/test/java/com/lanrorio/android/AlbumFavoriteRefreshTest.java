/*
 * Favourites 24 single videos with an album slipped in after the fifth, then records a new fifth
 * episode of that album in the history. The Favourites screen must list the album in its original
 * place, with its tag updated from the history, across both pages. Expected titles come from
 * KidLists.seeds, and each add is followed by KidLists.settle so the writes complete in order.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ss.android.kids.favorite.FavoriteManager;
import com.ss.android.kids.history.ArticleHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * Watching an episode of a favourite album refreshes the album's favourite row from the history,
 * and the favourites keep their order and paging.
 */
@RunWith(AppTestRunner.class)
public class AlbumFavoriteRefreshTest {

    @Test
    public void watchedAlbumRefreshesItsFavouriteRowInPlace() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        for (int n = 1; n <= 24; n++) {
            FavoriteManager.addFavorite(main, KidLists.video(n));
            KidLists.settle(driver);
            if (n == 5) {
                // Added right after video 5, so the album sits between the fifth and sixth
                // favourites in add order.
                FavoriteManager.addFavorite(main, KidLists.episode(7001, "Bunny Album", 1, 4));
                KidLists.settle(driver);
            }
        }
        // a fifth episode is out; the child watches it
        ArticleHistoryManager.record(main, KidLists.episode(7001, "Bunny Album", 5, 5));
        KidLists.settle(driver);
        KidLists.settle(driver);

        Activity favorites = KidLists.open(driver, main, "favorite");
        RecyclerView list = KidLists.list(favorites);
        List<String> expected = KidLists.seeds(24, 6);
        expected.add("Bunny Album");
        assertEquals(expected, AppDriver.rowTexts(list, "video_title"));
        // Row 19 is the album; its tag must show 5, as in the history record, not the 4 it was
        // favourited with.
        assertEquals("5集", AppDriver.rowTexts(list, "album_tag").get(19));
        // scrollToEnd waits up to 8 s for the row count to change, which loads the second page.
        driver.scrollToEnd(list);
        expected.addAll(KidLists.seeds(5, 1));
        assertEquals(expected, AppDriver.rowTexts(list, "video_title"));
    }
}
