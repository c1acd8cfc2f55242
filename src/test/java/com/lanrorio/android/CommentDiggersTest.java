/*
 * Seeds the first parenting article with a comment that Leo and then Ava like, and opens its reply
 * dialog without signing in. It taps the header's likes count. The likes list found in the detail
 * window must show both names in the order the likes were added.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.update.digg.DiggLayout2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** The likes count of a comment's reply dialog opens the list of the users who liked it, as the server holds them. */
@RunWith(AppTestRunner.class)
public class CommentDiggersTest {

    @Test
    public void theLikesCountListsTheDiggers() throws Exception {
        ContentServer server = ContentServer.shared();
        String title = server.feedTitles("news_parenting").get(0);
        String comment = server.addComment(title, "Mia", "Lovely read", null);
        server.diggComment(comment, "Leo");
        server.diggComment(comment, "Ava");

        AppDriver driver = new AppDriver();
        Activity detail = CommentRepliesTest.openArticle(driver, title);
        RecyclerView replies = CommentRepliesTest.openReplies(driver, detail, 0);
        // Scrolls back to the top so the header at position 0 is laid out; otherwise
        // findViewByPosition could return null.
        replies.scrollToPosition(0);
        View header = replies.getLayoutManager().findViewByPosition(0);
        header.findViewById(AppDriver.id("digg_users_count")).performClick();
        // Two seconds for the likes list to load from the server.
        driver.idle(2000);

        DiggLayout2 diggers = AppDriver.find(detail.getWindow().getDecorView(), DiggLayout2.class);
        RecyclerView list = diggers.findViewById(AppDriver.id("recycler_view"));
        assertEquals(Arrays.asList("Leo", "Ava"), AppDriver.rowTexts(list, "name"));
    }
}
