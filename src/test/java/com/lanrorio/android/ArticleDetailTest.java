package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.detail2.activity.NewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/**
 * A news (non-video) item of the video tab opens the article detail with its body from the server;
 * after a failed open, its retry loads the body; the comments under it are the server's, on every open.
 */
@RunWith(AppTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void newsItemOpensNewDetailActivityWithTheServersBody() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = HomeVideoTabTest.openHome(driver);
        HomeVideoTabTest.tapCategory(driver, home, "For Parents");

        RecyclerView list = HomeVideoTabTest.currentList(home);
        List<String> titles = AppDriver.rowTexts(list, "title");
        assertEquals(ContentServer.shared().feedTitles("news_parenting"), titles);
        list.getLayoutManager().findViewByPosition(0).findViewById(AppDriver.id("root")).performClick();
        Activity detail = driver.follow(home);
        driver.idle(1000);

        assertEquals(NewDetailActivity.class, detail.getClass());
        WebView page = AppDriver.find(detail.getWindow().getDecorView(), WebView.class);
        String shown = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains(titles.get(0)));
        assertTrue(shown, shown.contains(ContentServer.shared().articleBody(titles.get(0))));

        // a comment posted on the server after the first open is listed when it is opened again
        detail.finish();
        driver.idle(500);
        ContentServer.shared().addComment(titles.get(0), "Ava", "Worth a read", null);
        list.getLayoutManager().findViewByPosition(0).findViewById(AppDriver.id("root")).performClick();
        Activity reopened = driver.follow(home);
        driver.idleUntil(() -> commentTexts(reopened).contains("Worth a read"), 10000);
        assertTrue(commentTexts(reopened).toString(), commentTexts(reopened).contains("Worth a read"));

        // with the server down at open the error view shows; its retry, once the server is back,
        // loads the article (from the article content host) and lists the comments posted since the feed loaded
        reopened.finish();
        driver.idle(500);
        ContentServer.shared().addComment(titles.get(1), "Mia", "Great tips", null);
        ContentServer.shared().addComment(titles.get(1), "Leo", "Thanks", null);
        ContentServer.shared().setDown(true);
        list.getLayoutManager().findViewByPosition(1).findViewById(AppDriver.id("root")).performClick();
        Activity failed = driver.follow(home);
        driver.idleUntil(() -> isShown(failed, "btn_no_data_action"), 10000);
        ContentServer.shared().setDown(false);
        failed.findViewById(AppDriver.id("btn_no_data_action")).performClick();
        driver.idleUntil(() -> !isShown(failed, "detail_error_view"), 10000);
        assertFalse("the error view is gone", isShown(failed, "detail_error_view"));
        shown = Shadows.shadowOf(AppDriver.find(failed.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains(ContentServer.shared().articleBody(titles.get(1))));
        List<String> posted = Arrays.asList("Great tips", "Thanks");
        driver.idleUntil(() -> commentTexts(failed).containsAll(posted), 10000);
        assertTrue(commentTexts(failed).toString(), commentTexts(failed).containsAll(posted));
    }

    /** The texts of the comments listed under the article page (none before the list is bound). */
    private static List<String> commentTexts(Activity detail) {
        RecyclerView comments = detail.findViewById(AppDriver.id("detail_comment_list"));
        return comments.getAdapter() == null ? Arrays.asList() : AppDriver.rowTexts(comments, "content");
    }

    private static boolean isShown(Activity activity, String idName) {
        View view = activity.findViewById(AppDriver.id(idName));
        return view != null && view.isShown();
    }
}
