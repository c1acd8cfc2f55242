/*
 * Checks two routes into the list of media accounts. The first opens the home screen, switches to
 * the Follow tab by its view tag, and taps right_text. It then checks the recommended accounts and
 * the page the first account opens. The second signs a number into the Mine tab, opens the user's
 * own page, and taps the fans count to check the same accounts. It then takes the server down
 * around a follow tap to see the button come back unselected, with no "Unfollowed" message. Both
 * lists must equal ACCOUNTS in order.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.concern.RecommendConcernActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * The lists of media accounts: the Follow tab's recommend button opens the recommended accounts,
 * the fans count on the user's own page the fans list; each row shows an account, and a
 * recommended one opens its page.
 */
@RunWith(AppTestRunner.class)
public class FollowListsTest {

    /**
     * Expected account names in order. Both tests compare a whole list against this one, so adding
     * or reordering accounts on the server breaks both.
     */
    private static final java.util.List<String> ACCOUNTS = Arrays.asList("Kids Studio", "Toy Box", "Little Learners", "Sing Along");

    @Test
    public void followTabRecommendButtonListsTheAccountsThatOpenTheirPages() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = HomeVideoTabTest.openHome(driver);
        home.getWindow().getDecorView().findViewWithTag("tab_follow").performClick();
        // The 1500 ms idles after each screen change give the lists time to load from the server
        // before their rows are read.
        driver.idle(1500);
        home.findViewById(AppDriver.id("right_text")).performClick();
        Activity recommend = driver.follow(home);
        driver.idle(1500);
        assertEquals(RecommendConcernActivity.class, recommend.getClass());
        RecyclerView list = AppDriver.find(recommend.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(ACCOUNTS, AppDriver.rowTexts(list, "item_pgc_name"));

        // a row opens the account's page: its name and videos
        list.getChildAt(0).performClick();
        // follow yields the activity started from the recommended list by the row click.
        Activity page = driver.follow(recommend);
        driver.idle(1500);
        assertEquals(UgcActivity.class, page.getClass());
        assertEquals("Kids Studio", ((TextView) page.findViewById(AppDriver.id("material_new_pgc_name"))).getText().toString());
        RecyclerView videos = AppDriver.find(page.findViewById(AppDriver.id("video_fragment")), RecyclerView.class);
        // Only the first video title is checked, so the rest of the account's videos may differ.
        assertEquals("Bunny Hop", AppDriver.rowTexts(videos, "video_title").get(0));
    }

    @Test
    public void ownPageFansCountListsTheAccounts() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006011");
        Activity page = mine.open("my_page_header_logged");
        page.findViewById(AppDriver.id("material_new_pgc_fans_count_layout")).performClick();
        Activity fans = mine.driver.follow(page);
        mine.driver.idle(1500);
        assertEquals(MyConcernDetailActivity.class, fans.getClass());
        RecyclerView list = AppDriver.find(fans.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(ACCOUNTS, AppDriver.rowTexts(list, "item_pgc_name"));

        // a follow the server refuses gives the button back, unfollowed, and tells no success
        View follow = list.getChildAt(0).findViewById(AppDriver.id("item_pgc_follow"));
        // setDown is undone in finally, so a failing tap cannot leave the shared server down for
        // later tests that use ContentServer.shared().
        ContentServer.shared().setDown(true);
        try {
            follow.performClick();
            mine.driver.idle(1000);
        } finally {
            ContentServer.shared().setDown(false);
        }
        // Shown and not selected means the failed request left the button in its unfollowed state.
        // The screen dump also holds no "Unfollowed" text.
        assertTrue(follow.isShown());
        assertFalse(follow.isSelected());
        assertFalse(AppDriver.describe(fans).contains("Unfollowed"));
    }
}
