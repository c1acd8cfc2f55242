/*
 * Adds 205 favourites from the main screen, letting the app settle after each add. It then checks
 * that the store keeps only 200 rows, and that the Favourites screen shows them newest first: one
 * page of 20 when it opens and a second page after scrolling to the end.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ss.android.kids.favorite.FavoriteManager;
import com.ss.android.kids.favorite.KidFavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The favourites store keeps its newest 200 rows; the Favourites screen pages them 20 at a time. */
@RunWith(AppTestRunner.class)
public class FavoritePagingTest {

    @Test
    public void keepsTheNewest200AndListsThemTwentyAPageNewestFirst() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        // Adding in order from 1 to 205 makes 1 to 5 the oldest, so a cap of 200 has to drop
        // exactly those five.
        for (int n = 1; n <= 205; n++) {
            FavoriteManager.addFavorite(main, KidLists.video(n));
            KidLists.settle(driver);
        }
        assertEquals(200, KidLists.rows(main, "favorite"));

        Activity favorites = KidLists.open(driver, main, "favorite");
        assertEquals(KidFavoriteActivity.class, favorites.getClass());
        RecyclerView list = KidLists.list(favorites);
        // The range runs from 205 down to 186, which is 20 titles. After one scroll to the end it
        // runs down to 166, which is 40 titles: a second page of 20.
        assertEquals(KidLists.seeds(205, 186), AppDriver.rowTexts(list, "video_title"));
        driver.scrollToEnd(list);
        assertEquals(KidLists.seeds(205, 166), AppDriver.rowTexts(list, "video_title"));
    }
}
