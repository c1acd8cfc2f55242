/*
 * Seeds a parenting article with two comments, one of them already liked by Leo. It signs in by
 * SMS and looks up the account's display name on the server. On the detail page it likes Ava's
 * comment in the list and checks that the comment is selected. It then opens the reply dialog of
 * Mia's comment, likes it from the header and opens the likes count. The likes list must name Leo
 * first and then the signed-in user.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.article.base.feature.update.digg.DiggLayout2;
import com.ss.android.article.base.ui.DiggLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/**
 * A signed-in user's like on a comment shows as liked in the comment list; from its reply dialog it reaches the server:
 * the likes list then names the user.
 */
@RunWith(AppTestRunner.class)
public class CommentDiggTest {

    @Test
    public void aLikeFromTheReplyDialogPutsTheUserInTheLikesList() throws Exception {
        ContentServer server = ContentServer.shared();
        String title = server.feedTitles("news_parenting").get(2);
        String comment = server.addComment(title, "Mia", "So true", null);
        server.diggComment(comment, "Leo");
        server.addComment(title, "Ava", "Lovely", null);

        AccountDriver account = new AccountDriver();
        Activity login = account.open(AccountLoginActivity.class);
        account.smsLogin(login, "13700008888");
        // The server's account JSON for this number gives the name that the likes list is expected
        // to show.
        String me = new JSONObject(server.account("13700008888")).getString("name");

        AppDriver driver = account.app;
        Activity detail = CommentRepliesTest.openArticle(driver, title);
        // a like on a comment of the list (Ava's) shows as liked at once
        RecyclerView comments = detail.findViewById(AppDriver.id("detail_comment_list"));
        // Rows are located by their comment text, so the test does not depend on which position
        // the server gives each comment.
        List<String> texts = AppDriver.rowTexts(comments, "content");
        DiggLayout like = comments.getLayoutManager().findViewByPosition(texts.indexOf("Lovely")).findViewById(AppDriver.id("digg_layout"));
        like.performClick();
        assertTrue(like.isSelected());

        RecyclerView replies = CommentRepliesTest.openReplies(driver, detail, texts.indexOf("So true"));
        // Position 0 of the reply list is the comment's header, which holds its like button and
        // likes count.
        View header = replies.getLayoutManager().findViewByPosition(0);
        header.findViewById(AppDriver.id("user_digg")).performClick();
        // Lets the like reach the server before the likes list is fetched from it.
        driver.idle(1500);

        header.findViewById(AppDriver.id("digg_users_count")).performClick();
        driver.idle(2000);
        // The likes list opens inside the detail window, so it is found by type under the decor
        // view.
        DiggLayout2 diggers = AppDriver.find(detail.getWindow().getDecorView(), DiggLayout2.class);
        assertEquals(Arrays.asList("Leo", me), AppDriver.rowTexts(diggers.findViewById(AppDriver.id("recycler_view")), "name"));
    }
}
