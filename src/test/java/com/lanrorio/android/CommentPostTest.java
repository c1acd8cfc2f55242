package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * A comment written on a news article from its detail page's tool bar: sending it signed out asks
 * for a sign-in first, then the comment reaches the server, the tool bar's count goes up and the
 * comment heads the list under the article. The article already has a comment, whose count the
 * tool bar shows as soon as the page opens.
 */
@RunWith(AppTestRunner.class)
public class CommentPostTest {

    @Test
    public void commentReachesTheServerAndTheCountGoesUp() throws Exception {
        AccountDriver account = new AccountDriver();
        AppDriver driver = account.app;
        Activity home = ShareSheetTest.openNewsFeed(driver);
        String title = AppDriver.rowTexts(HomeVideoTabTest.currentList(home), "title").get(0);
        ContentServer server = ContentServer.shared();
        server.addComment(title, "Mia", "Great ideas", null);
        Activity detail = ShareTargetsTest.openFirstArticle(driver, home);
        TextView count = detail.findViewById(AppDriver.id("detail_toolbar_comment")).findViewById(AppDriver.id("number"));
        driver.idleUntil(() -> "1".equals(count.getText().toString()), 5000);
        assertEquals("1", count.getText().toString());

        detail.findViewById(AppDriver.id("detail_toolbar_write_comment_layout")).performClick();
        driver.idle(500);
        Dialog input = driver.latestDialog();
        ((EditText) input.findViewById(AppDriver.id("ss_share_text"))).setText("Lovely tips, thank you");
        input.findViewById(AppDriver.id("comment_send_btn")).performClick();
        Activity login = driver.follow(detail);
        account.smsLogin(login, "13700007777");
        if (!login.isFinishing() && login.findViewById(AppDriver.id("tv_skip")) != null) {
            account.tap(login, "tv_skip", 500);
        }
        driver.idleUntil(() -> server.commentTexts(title).size() == 2, 5000);
        driver.idle(500);
        assertEquals(Arrays.asList("Great ideas", "Lovely tips, thank you"), server.commentTexts(title));
        assertFalse(input.isShowing());
        assertEquals("2", count.getText().toString());
        RecyclerView comments = detail.findViewById(AppDriver.id("detail_comment_list"));
        assertEquals(Arrays.asList("Lovely tips, thank you", "Great ideas"), AppDriver.rowTexts(comments, "content"));
    }
}
