package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.update.digg.UpdateDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** The comments under an article list the server's; tapping one opens its replies, as the server holds them. */
@RunWith(AppTestRunner.class)
public class CommentRepliesTest {

    @Test
    public void tappingACommentListsItsReplies() throws Exception {
        ContentServer server = ContentServer.shared();
        String title = server.feedTitles("news_parenting").get(0);
        String comment = server.addComment(title, "Mia", "Lovely read", null);
        server.addComment(title, "Leo", "I agree", comment);
        server.addComment(title, "Ava", "Me too", comment);

        AppDriver driver = new AppDriver();
        Activity detail = openArticle(driver, title);
        RecyclerView comments = detail.findViewById(AppDriver.id("detail_comment_list"));
        assertEquals(Arrays.asList("Lovely read"), AppDriver.rowTexts(comments, "content"));

        RecyclerView replies = openReplies(driver, detail, 0);
        assertEquals(Arrays.asList("Leo", "Ava"), AppDriver.rowTexts(replies, "name"));
        assertEquals(Arrays.asList("Reply to Mia: I agree", "Reply to Mia: Me too"), AppDriver.rowTexts(replies, "comment"));
    }

    /** From the start to the article home's "For Parents" strip tab, then the article with the title. */
    static Activity openArticle(AppDriver driver, String title) throws Exception {
        Activity home = HomeVideoTabTest.openHome(driver);
        HomeVideoTabTest.tapCategory(driver, home, "For Parents");
        RecyclerView list = HomeVideoTabTest.currentList(home);
        int position = AppDriver.rowTexts(list, "title").indexOf(title);
        list.scrollToPosition(position);
        driver.idle(200);
        list.getLayoutManager().findViewByPosition(position).findViewById(AppDriver.id("root")).performClick();
        Activity detail = driver.follow(home);
        driver.idle(1000);
        return detail;
    }

    /** Taps the comment at the position under the article; returns the list of the reply dialog it opens. */
    static RecyclerView openReplies(AppDriver driver, Activity detail, int position) {
        RecyclerView comments = detail.findViewById(AppDriver.id("detail_comment_list"));
        comments.getLayoutManager().findViewByPosition(position).performClick();
        driver.idleUntil(() -> AppDriver.find(detail.getWindow().getDecorView(), UpdateDetailView.class) != null, 5000);
        driver.idle(1000);
        UpdateDetailView view = AppDriver.find(detail.getWindow().getDecorView(), UpdateDetailView.class);
        return view.findViewById(AppDriver.id("recycler_view"));
    }
}
