/*
 * Adds 25 replies to one comment of the second parenting article and opens that comment's reply
 * dialog. The first load must show exactly the first 20 names. After scrollToEnd the list must
 * hold all 25 in the order they were added, so the next page has to be appended after the first.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** A comment with more replies than a page lists the first page, then the rest as the list is scrolled to its end. */
@RunWith(AppTestRunner.class)
public class CommentRepliesPagingTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfReplies() throws Exception {
        ContentServer server = ContentServer.shared();
        String title = server.feedTitles("news_parenting").get(1);
        String comment = server.addComment(title, "Mia", "Great tips", null);
        List<String> names = new ArrayList<>();
        // Names are kept in insertion order so they can be compared directly with the rows' name
        // texts.
        for (int i = 1; i <= 25; i++) {
            names.add("Kid " + i);
            server.addComment(title, "Kid " + i, "Thanks " + i, comment);
        }

        AppDriver driver = new AppDriver();
        Activity detail = CommentRepliesTest.openArticle(driver, title);
        RecyclerView replies = CommentRepliesTest.openReplies(driver, detail, 0);
        assertEquals(names.subList(0, 20), AppDriver.rowTexts(replies, "name"));

        driver.scrollToEnd(replies);
        assertEquals(names, AppDriver.rowTexts(replies, "name"));
    }
}
