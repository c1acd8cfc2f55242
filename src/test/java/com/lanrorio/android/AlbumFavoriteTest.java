/*
 * Plays the album's first episode from the second tab's feed, favourites it, then switches to
 * episode 2 and checks that the favourite state carries over. The Favourites screen must show the
 * album as a single row tagged with 12 episodes, and opening it must play episode 2. Unfavouriting
 * there and reopening Favourites must show the empty state.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

/**
 * An album is favourited as a whole: every episode shows it, the Favourites screen lists it once
 * (opening at the episode watched last), and unfavouriting any episode removes it.
 */
@RunWith(AppTestRunner.class)
public class AlbumFavoriteTest {

    @Test
    public void anAlbumIsFavouritedAndRemovedAsAWhole() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        ((ViewGroup) main.findViewById(AppDriver.id("bottom_container"))).getChildAt(1).performClick();
        // Finds the page through its fragment's switcher tag; the result is null if no fragment
        // holds that tag.
        RecyclerView feed = screens.awaitList(AppDriver.currentPage(main, "kid_main_vp"), "large_image");
        screens.scrollToEnd(feed, true);
        screens.tapRow(feed, "Bunny Hop Stories 1");
        RecyclerView strip = screens.awaitList(main.findViewById(AppDriver.id("detail_video_holder")), "video_image");
        tapFavourite(screens, main);
        // Favourited on episode 1, checked on episode 2: the state belongs to the album.
        screens.tapRow(strip, "Bunny Hop Stories 2");
        assertEquals("Favourited", favouriteText(main));
        main.onBackPressed();
        screens.driver.idle(1000);

        Activity favorites = KidLists.open(screens.driver, main, "favorite");
        RecyclerView list = KidLists.list(favorites);
        assertEquals(Collections.singletonList("Bunny Hop Stories"), AppDriver.rowTexts(list, "video_title"));
        // The tag counts all 12 episodes of the album.
        assertEquals("12集", AppDriver.rowTexts(list, "album_tag").get(0));
        screens.tapRow(list, "Bunny Hop Stories");
        // Episode 2 was watched last, so the album opens there.
        assertEquals("v06034", screens.playing());
        // Removes the favourite from the album's second episode.
        tapFavourite(screens, favorites);
        assertEquals("Favourite", favouriteText(favorites));
        favorites.onBackPressed();
        favorites.onBackPressed();
        screens.driver.idle(500);

        Activity again = KidLists.open(screens.driver, main, "favorite");
        assertEquals(Collections.emptyList(), AppDriver.rowTexts(KidLists.list(again), "video_title"));
        assertTrue(KidLists.shown(again, "blank_loading_root"));
        // The empty state's title text must match exactly.
        assertEquals("暂无收藏的视频呦", ((TextView) again.findViewById(AppDriver.id("blank_loading_title"))).getText().toString());
    }

    private static void tapFavourite(VideoScreens screens, Activity screen) {
        screen.findViewById(AppDriver.id("detail_fav")).performClick();
        // Half a second of app time lets the click's work and the label change finish.
        screens.driver.idle(500);
    }

    private static String favouriteText(Activity screen) {
        return ((TextView) screen.findViewById(AppDriver.id("detail_fav_text"))).getText().toString();
    }
}
