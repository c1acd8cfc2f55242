/*
 * Visits the five feed tabs from last to first by clicking the bottom bar. For each tab it
 * compares the shown titles with the server's first page for that category and checks that the
 * page holds no NoDataView. It also checks every card that has an album tag against the card's
 * background colour. Album tags are counted across all tabs, and the count must be above zero at
 * the end, so the colour check cannot pass just because no tag was found.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.ui.NoDataView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * The five feed tabs of the kids main screen: each shows its category's videos from the server,
 * with no "No network connection" view while it loads; a card's album tag takes its card's colour.
 */
@RunWith(AppTestRunner.class)
public class FeedTabTest {

    /**
     * Ordered like the bottom bar's children: CATEGORIES[i] belongs to the tab at child i.
     */
    private static final String[] CATEGORIES = {"video_child_all", "video_child_animation",
            "video_child_toy", "video_child_study", "video_child_song"};

    @Test
    public void eachTabShowsTheFirstPageOfItsCategoryInServerOrder() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        ViewGroup tabBar = main.findViewById(AppDriver.id("bottom_container"));
        int albumTags = 0;
        for (int tab = CATEGORIES.length - 1; tab >= 0; tab--) {
            tabBar.getChildAt(tab).performClick();
            driver.idle(300);
            List<String> server = ContentServer.shared().feedTitles(CATEGORIES[tab]);
            RecyclerView list = AppDriver.find(AppDriver.currentPage(main, "kid_main_vp"), RecyclerView.class);
            driver.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10000);
            driver.idle(300);
            // Math.min handles short categories. A category of 12 videos is compared in full,
            // while one of 30 is compared on its first 20.
            assertEquals(CATEGORIES[tab], server.subList(0, Math.min(20, server.size())),
                    AppDriver.rowTexts(list, "video_title"));
            // made only when shown: the page never showed "No network connection" while it loaded
            assertNull(CATEGORIES[tab], AppDriver.find(AppDriver.currentPage(main, "kid_main_vp"), NoDataView.class));
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                View tag = card.findViewById(AppDriver.id("album_tag"));
                if (tag != null) {
                    albumTags++;
                    // The card's background is a layer list whose layer 1 is a GradientDrawable
                    // holding the card's colour. The tag's own GradientDrawable must use the same
                    // default colour.
                    GradientDrawable face = (GradientDrawable) ((LayerDrawable) card.getBackground()).getDrawable(1);
                    assertEquals(face.getColor().getDefaultColor(), ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor());
                }
            }
        }
        assertTrue("the cards have an album tag", albumTags > 0);
    }
}
