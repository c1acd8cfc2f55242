/*
 * Seeds a comment that already has one reply from Leo, signs in by SMS and records the account's
 * name. On the detail page it reads the comment's reply count and opens the reply dialog. It
 * writes a reply in the input panel, sends it and waits for the panel to close. The count must
 * read as before with 1 turned into 2. The dialog is then closed and reopened so its list is
 * fetched again, and it must show Leo's reply followed by the new one.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.article.base.feature.update.digg.UpdateDetailView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * A signed-in user's reply, written in a comment's reply dialog, reaches the server as a reply to
 * that comment: the dialog, opened again, lists it, and the comment under the article counts it.
 */
@RunWith(AppTestRunner.class)
public class CommentReplyPostTest {

    @Test
    public void aReplyFromTheReplyDialogIsListedAndCounted() throws Exception {
        ContentServer server = ContentServer.shared();
        String title = server.feedTitles("news_parenting").get(1);
        String comment = server.addComment(title, "Mia", "Great ideas", null);
        server.addComment(title, "Leo", "Agreed", comment);
        AccountDriver account = new AccountDriver();
        account.smsLogin(account.open(AccountLoginActivity.class), "13700009999");
        String me = new JSONObject(server.account("13700009999")).getString("name");

        AppDriver driver = account.app;
        Activity detail = CommentRepliesTest.openArticle(driver, title);
        RecyclerView comments = detail.findViewById(AppDriver.id("detail_comment_list"));
        TextView replyCount = comments.getLayoutManager().findViewByPosition(0).findViewById(AppDriver.id("comment_count"));
        // Kept as shown so the later check only swaps the digit: replace turns "1 reply" into "2
        // reply", whatever words the row uses.
        String oneReply = replyCount.getText().toString();
        CommentRepliesTest.openReplies(driver, detail, 0);
        AppDriver.find(detail.getWindow().getDecorView(), UpdateDetailView.class)
                .findViewById(AppDriver.id("comment_btn")).performClick();
        driver.idle(300);
        Dialog panel = driver.latestDialog();
        // The panel's input and send button are found by type under its decor view.
        AppDriver.find(panel.getWindow().getDecorView(), EditText.class).setText("Thanks Mia");
        AppDriver.find(panel.getWindow().getDecorView(), Button.class).performClick();
        // The panel closing marks the send as handled; the extra idle gives the count time to
        // update.
        driver.idleUntil(() -> !panel.isShowing(), 5000);
        driver.idle(500);
        assertEquals(oneReply.replace("1", "2"), replyCount.getText().toString());

        // Waiting until UpdateDetailView is gone matters: otherwise openReplies would find the old
        // view at once instead of the reopened one.
        detail.findViewById(AppDriver.id("close_btn")).performClick();
        driver.idleUntil(() -> AppDriver.find(detail.getWindow().getDecorView(), UpdateDetailView.class) == null, 5000);
        RecyclerView list = CommentRepliesTest.openReplies(driver, detail, 0);
        assertEquals(Arrays.asList("Leo", me), AppDriver.rowTexts(list, "name"));
        assertEquals(Arrays.asList("Reply to Mia: Agreed", "Reply to Mia: Thanks Mia"), AppDriver.rowTexts(list, "comment"));
    }
}
