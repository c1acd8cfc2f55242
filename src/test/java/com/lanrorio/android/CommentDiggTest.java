package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.article.base.feature.update.digg.DiggLayout2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** A signed-in user's like on a comment, from its reply dialog, reaches the server: the likes list then names the user. */
@RunWith(AppTestRunner.class)
public class CommentDiggTest {

    @Test
    public void aLikeFromTheReplyDialogPutsTheUserInTheLikesList() throws Exception {
        ContentServer server = ContentServer.shared();
        String title = server.feedTitles("news_parenting").get(2);
        String comment = server.addComment(title, "Mia", "So true", null);
        server.diggComment(comment, "Leo");

        AccountDriver account = new AccountDriver();
        Activity login = account.open(AccountLoginActivity.class);
        account.smsLogin(login, "13700008888");
        String me = new JSONObject(server.account("13700008888")).getString("name");

        AppDriver driver = account.app;
        Activity detail = CommentRepliesTest.openArticle(driver, title);
        RecyclerView replies = CommentRepliesTest.openReplies(driver, detail, 0);
        View header = replies.getLayoutManager().findViewByPosition(0);
        header.findViewById(AppDriver.id("user_digg")).performClick();
        driver.idle(1500);

        header.findViewById(AppDriver.id("digg_users_count")).performClick();
        driver.idle(2000);
        DiggLayout2 diggers = AppDriver.find(detail.getWindow().getDecorView(), DiggLayout2.class);
        assertEquals(Arrays.asList("Leo", me), AppDriver.rowTexts(diggers.findViewById(AppDriver.id("recycler_view")), "name"));
    }
}
