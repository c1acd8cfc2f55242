package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A guest who has looked at the Follow tab now and then signs in on the Mine tab as a user who
 * follows an account: the Follow tab then shows her feed, not the offer, on every visit. A user
 * who follows nobody, signed in after her, is offered that account to follow.
 */
@RunWith(AppTestRunner.class)
public class FollowTabUserChangeTest {

    @Test
    public void afterSigningInTheFollowTabShowsTheFollowedFeed() throws Exception {
        ContentServer.shared().addFollow("13600007011", "Toy Box");
        MineScreens mine = new MineScreens();
        Activity home = mine.openMine();
        View followTab = home.getWindow().getDecorView().findViewWithTag("tab_follow");
        View mineTab = MineScreens.mineTab(home.getWindow().getDecorView());
        for (View tab : new View[] {followTab, mineTab, followTab, mineTab}) {
            tab.performClick();
            mine.driver.idle(1500);
        }
        mine.signIn("13600007011");
        mine.returnHome();

        // the feed and the avatar strip show on this visit and on the next one, after Mine
        for (View tab : new View[] {followTab, mineTab, followTab}) {
            tab.performClick();
            mine.driver.idle(2000);
            if (tab == mineTab) continue;
            assertFalse("no offer", home.findViewById(AppDriver.id("no_concern_gridView")).isShown());
            RecyclerView feed = AppDriver.find(home.findViewById(AppDriver.id("video_fragment")), RecyclerView.class);
            assertEquals(ContentServer.shared().followFeedTitles(AccountManager.getInstance().getUserId()),
                    AppDriver.rowTexts(feed, "video_title"));
            RecyclerView heads = home.findViewById(AppDriver.id("recycler_view"));
            assertTrue("the avatar strip", heads.isShown() && heads.getAdapter().getItemCount() == 2);
        }

        // then a user who follows nobody signs in: the offer shows Toy Box to follow, not as followed
        mine.account.smsLogin(mine.account.login(), "13600007012");
        mine.returnHome();
        followTab.performClick();
        GridView offer = home.findViewById(AppDriver.id("no_concern_gridView"));
        mine.driver.idleUntil(() -> offer.isShown() && offer.getChildCount() == 4, 8000);
        TextView toyBox = offer.getChildAt(1).findViewById(AppDriver.id("pgc_name"));
        assertEquals("Toy Box", toyBox.getText().toString());
        assertFalse("Follow, not Following", offer.getChildAt(1).findViewById(AppDriver.id("pgc_follow")).isSelected());
    }
}
