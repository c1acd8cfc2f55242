/*
 * Opens a kids video detail from the main feed. It favourites two videos from the detail's strip,
 * then unfavourites the first. It checks that the Favourites screen lists only the remaining
 * video, and that opening it plays that video with the button shown as favourited. tapFavourite
 * returns the label from before each tap, so each assertion states the video's state when it was
 * tapped: "Favourite" means not yet favourited, and "Favourited" means already favourited.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.kids.favorite.KidFavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

/**
 * The detail's favourite button adds and removes the video; the main screen's Favourites button
 * lists the favourites, and a row opens the detail again.
 */
@RunWith(AppTestRunner.class)
public class FavoriteTest {

    @Test
    public void favouriteTwoUnfavouriteOneListsTheOther() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        RecyclerView feed = screens.awaitList(main.findViewById(AppDriver.id("kid_main_vp")), "large_image");
        screens.tapRow(feed, "Bunny Hop");
        RecyclerView strip = screens.awaitList(main.findViewById(AppDriver.id("detail_video_holder")), "video_image");
        // Bunny Hop is not a favourite yet, so the label before the tap reads "Favourite".
        assertEquals("Favourite", tapFavourite(screens, main));
        screens.tapRow(strip, "Little Red Train");
        assertEquals("Favourite", tapFavourite(screens, main));
        screens.tapRow(strip, "Bunny Hop");
        // Back on Bunny Hop, the label reads "Favourited" from the earlier tap. This tap removes
        // it, so the check right after reads "Favourite" again.
        assertEquals("Favourited", tapFavourite(screens, main));
        assertEquals("Favourite", favouriteText(main));
        // Back leaves the detail, so the Favourites button is opened from the main screen.
        main.onBackPressed();
        screens.driver.idle(1000);

        Activity favorites = KidLists.open(screens.driver, main, "favorite");
        assertEquals(KidFavoriteActivity.class, favorites.getClass());
        RecyclerView list = KidLists.list(favorites);
        assertEquals(Collections.singletonList("Little Red Train"), AppDriver.rowTexts(list, "video_title"));
        screens.tapRow(list, "Little Red Train");
        // The row opens the detail and plays the row's video; v06002 is the id playing() reports
        // for it.
        assertEquals("v06002", screens.playing());
        assertEquals("Favourited", favouriteText(favorites));
    }

    /** Taps the detail's favourite button; returns the button's text before the tap. */
    private static String tapFavourite(VideoScreens screens, Activity screen) {
        // Reads the label first. The 500 ms idle after the click lets the toggle and its label
        // settle before the caller reads the screen again.
        String before = favouriteText(screen);
        View button = screen.findViewById(AppDriver.id("detail_fav"));
        button.performClick();
        screens.driver.idle(500);
        return before;
    }

    private static String favouriteText(Activity screen) {
        return ((TextView) screen.findViewById(AppDriver.id("detail_fav_text"))).getText().toString();
    }
}
