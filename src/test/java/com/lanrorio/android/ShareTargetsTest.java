package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * helper: Moments takes WeChat's).
 */
@RunWith(AppTestRunner.class)
public class ShareTargetsTest {

    @Test
    public void weChatQqAndWeiboSayTheyAreNotInstalled() throws Exception {
        AppDriver driver = new AppDriver();
        Activity detail = openNewsDetail(driver);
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
    }

    /** The app's start, the article home's news category, then its first article's detail page. */
    static Activity openNewsDetail(AppDriver driver) throws Exception {
        return openFirstArticle(driver, ShareSheetTest.openNewsFeed(driver));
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
