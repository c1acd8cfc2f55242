/*
 * Signs a user in, publishes two videos on the server, and opens two screens in turn from the Mine
 * tab: the My videos row and the signed-in header. Each screen's list must show the published
 * titles newest first. The header's page must also show no Follow text.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/**
 * The Mine tab's "My videos" row and the signed-in header (the user's own page) list the videos
 * the user published; the user's own page offers no Follow.
 */
@RunWith(AppTestRunner.class)
public class MyVideosTest {

    @Test
    public void myVideosAndMyPageListTheUsersVideos() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600006004");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer.shared().addUserVideo(userId, "Our Garden Song");
        ContentServer.shared().addUserVideo(userId, "Counting Shells");
        // The reverse of the order of the addUserVideo calls above, because both lists are
        // expected newest first.
        List<String> published = Arrays.asList("Counting Shells", "Our Garden Song");

        Activity myVideos = mine.open("my_page_video_layout");
        assertEquals(MineVideoActivity.class, myVideos.getClass());
        RecyclerView list = AppDriver.find(myVideos.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(published, AppDriver.rowTexts(list, "left_title"));
        // Closes My videos so that the home is in front again before the next row is tapped from
        // it.
        myVideos.finish();
        mine.driver.idle(300);

        Activity page = mine.open("my_page_header_logged");
        assertEquals(UgcActivity.class, page.getClass());
        RecyclerView pageList = AppDriver.find(page.findViewById(AppDriver.id("video_fragment")), RecyclerView.class);
        assertEquals(published, AppDriver.rowTexts(pageList, "left_title"));
        // Matching "text: Follow" plus the newline matches only a view whose whole text is Follow,
        // so a longer text such as Following does not count.
        assertFalse("no Follow on one's own page", AppDriver.describe(page).contains("text: Follow\n"));
    }
}
