package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.detail2.activity.NewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share sheet of a news article's detail page (its tool bar's share button): WeChat, QQ and
 * Weibo are not installed here, so each target says so in a snackbar (one target per share
 * helper: Moments takes WeChat's); "More" hands the system share the article's title and link,
 * as the feed card's sheet does.
 */
@RunWith(AppTestRunner.class)
public class ShareTargetsTest {

    @Test
    public void weChatQqAndWeiboSayTheyAreNotInstalledMoreSharesTheTitleAndLink() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = ShareSheetTest.openNewsFeed(driver);
        String title = AppDriver.rowTexts(HomeVideoTabTest.currentList(home), "title").get(0);
        Activity detail = openFirstArticle(driver, home);
        String[][] targets = {{"WeChat", "WeChat is not installed"}, {"QQ", "QQ is not installed"},
                {"Weibo", "Weibo is not installed"}};
        for (String[] target : targets) {
            detail.findViewById(AppDriver.id("detail_toolbar_share")).performClick();
            driver.idle(300);
            Dialog sheet = driver.latestDialog();
            assertEquals(Arrays.asList("Moments", "WeChat", "QQ", "QZone", "Weibo", "Report", "More"),
                    ShareSheetTest.actions(sheet));
            ShareSheetTest.tapAction(driver, sheet, target[0]);
            List<String> shown = shown(detail);
            assertEquals(target[0], target[1], shown.get(shown.size() - 1));
            assertNull("nothing else opens", Shadows.shadowOf(detail).getNextStartedActivity());
            assertFalse(sheet.isShowing());
        }

        detail.findViewById(AppDriver.id("detail_toolbar_share")).performClick();
        driver.idle(300);
        ShareSheetTest.tapAction(driver, driver.latestDialog(), "More");
        Intent send = Shadows.shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(title + " " + ContentServer.shared().baseUrl() + "/share/"));
    }

    /** Taps the first card of the news feed the home shows; returns the detail page it opens. */
    static Activity openFirstArticle(AppDriver driver, Activity home) throws Exception {
        RecyclerView list = HomeVideoTabTest.currentList(home);
        list.getLayoutManager().findViewByPosition(0).findViewById(AppDriver.id("root")).performClick();
        Activity detail = driver.follow(home);
        driver.idle(1000);
        assertEquals(NewDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The texts of the snackbars the screen shows. */
    static List<String> shown(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof Snackbar.SnackbarLayout) {
            texts.add(((TextView) view.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
