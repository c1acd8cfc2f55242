/*
 * Signs in by SMS through the account driver, then starts MainActivity by class name on the same
 * app driver and opens the Follow tab. With no follows, that tab shows a grid of four server
 * accounts. The test walks the follow toggle through follow, unfollow, a follow refused while the
 * server is down, and a real follow. After each step it checks the shared server's follows for the
 * signed-in user id. Done then replaces the grid with the followed heads and their video feed. The
 * last part opens the recommended accounts and checks that a refused unfollow leaves the button
 * selected. Each setDown(true) is paired with a finally that brings the server back up.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.image.AsyncImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The home screen's Follow tab for a signed-in user: with no follows it offers the server's
 * accounts; a follow reaches the server, and Done lists the followed accounts and their videos.
 */
@RunWith(AppTestRunner.class)
public class FollowTabTest {

    @Test
    public void followFromTheOfferReachesTheServerAndListsTheFollowedAccount() throws Exception {
        AccountDriver account = new AccountDriver();
        account.smsLogin(account.open(AccountLoginActivity.class), "13800005555");
        // The signed-in user id is the key for every server lookup of follows below.
        long user = AccountManager.getInstance().getUserId();
        AppDriver driver = account.app;
        Activity home = driver.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.lanrorio.android.activity.MainActivity"));
        driver.idle(1500);
        home.getWindow().getDecorView().findViewWithTag("tab_follow").performClick();
        driver.idle(1500);

        GridView offer = home.findViewById(AppDriver.id("no_concern_gridView"));
        assertTrue(offer.isShown());
        assertEquals(4, offer.getAdapter().getCount());
        // getChildCount counts the grid children that are laid out, so 4 means no account is off
        // screen and getChildAt(1) is a real row.
        assertEquals("all four on screen", 4, offer.getChildCount());
        View toyBox = offer.getChildAt(1);
        assertEquals("Toy Box", ((TextView) toyBox.findViewById(AppDriver.id("pgc_name"))).getText().toString());
        View done = home.findViewById(AppDriver.id("no_concern_ok"));
        // Done must not be clickable while nothing is followed.
        assertFalse("Done waits for a follow", done.isClickable());

        // a second tap takes a follow back, on the server too, and Done waits again
        View kidsStudio = offer.getChildAt(0).findViewById(AppDriver.id("pgc_concern_wrapper"));
        kidsStudio.performClick();
        driver.idle(1000);
        // Each tap is followed by a 1000 ms idle so that the request reaches the server before its
        // follow list is read.
        assertEquals(Collections.singletonList("Kids Studio"), ContentServer.shared().follows(user));
        kidsStudio.performClick();
        driver.idle(1000);
        assertEquals(Collections.emptyList(), ContentServer.shared().follows(user));
        assertFalse(done.isClickable());

        // a follow the server refuses is taken back
        ContentServer.shared().setDown(true);
        try {
            toyBox.findViewById(AppDriver.id("pgc_concern_wrapper")).performClick();
            driver.idle(1000);
        } finally {
            ContentServer.shared().setDown(false);
        }
        // pgc_follow's selected state shows a follow. It is false after the refused request, so
        // the tap was taken back.
        assertFalse(toyBox.findViewById(AppDriver.id("pgc_follow")).isSelected());

        toyBox.findViewById(AppDriver.id("pgc_concern_wrapper")).performClick();
        driver.idle(1000);
        assertEquals(Collections.singletonList("Toy Box"), ContentServer.shared().follows(user));

        done.performClick();
        driver.idle(2000);
        assertFalse(offer.isShown());
        RecyclerView heads = home.findViewById(AppDriver.id("recycler_view"));
        // Two items: one head for Toy Box, and one link to all followed accounts.
        assertEquals("the followed account and the link to all of them", 2, heads.getAdapter().getItemCount());
        AsyncImageView head = heads.getLayoutManager().findViewByPosition(0).findViewById(AppDriver.id("head"));
        // The url is passed as the assertion message, so a failure shows the actual address.
        assertTrue(head.getImage().url, head.getImage().url.endsWith("/media/avatar/media_5002.png"));
        RecyclerView feed = AppDriver.find(home.findViewById(AppDriver.id("video_fragment")), RecyclerView.class);
        // The feed must match, in order, the followed accounts' videos that the server returns for
        // this user.
        assertEquals(ContentServer.shared().followFeedTitles(user), AppDriver.rowTexts(feed, "video_title"));

        // on the recommended accounts, an unfollow the server refuses leaves the account followed
        home.findViewById(AppDriver.id("right_text")).performClick();
        Activity recommend = driver.follow(home);
        driver.idle(1500);
        RecyclerView list = AppDriver.find(recommend.getWindow().getDecorView(), RecyclerView.class);
        // The recommended list now holds only the account followed above.
        assertEquals(Collections.singletonList("Toy Box"), AppDriver.rowTexts(list, "item_pgc_name"));
        View follow = list.getLayoutManager().findViewByPosition(0).findViewById(AppDriver.id("item_pgc_follow"));
        ContentServer.shared().setDown(true);
        try {
            follow.performClick();
            driver.idle(1000);
        } finally {
            ContentServer.shared().setDown(false);
        }
        assertTrue(follow.isShown());
        // With the server down the unfollow did not take effect, so the button stays shown and
        // selected.
        assertTrue(follow.isSelected());
    }
}
