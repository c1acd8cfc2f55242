/*
 * Opens the news category of the article home, reads the first card's title, and opens that card's
 * share sheet through the last icon of its info row. Copy link must put on the clipboard the
 * server's share URL for a numeric id, with the copy-link utm parameters and uid 0. More must
 * start a chooser around a plain-text send. Its text is the title, a space, and the same share
 * path with the native-share utm source; its subject is the title. The helpers here open the feed,
 * open a sheet, list its actions and tap one by title, and the report and share-target tests use
 * them too.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.action.VideoActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The share sheet of a news card (its "more" button in the article home feed): copy link puts
 * the card's share URL with its utm parameters on the clipboard; "More" hands the text to the
 * system's share chooser.
 */
@RunWith(AppTestRunner.class)
public class ShareSheetTest {

    @Test
    public void copyLinkCopiesTheShareUrlAndMoreOpensTheChooser() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = openNewsFeed(driver);
        // Row 0's title, later expected as the subject and text prefix for the card opened at
        // position 0.
        String title = AppDriver.rowTexts(HomeVideoTabTest.currentList(home), "title").get(0);

        Dialog sheet = openSheet(driver, home, 0);
        assertTrue(sheet instanceof VideoActionDialog);
        tapAction(driver, sheet, "Copy link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The base URL is quoted so its dots and other characters match literally; the trailing
        // ".*" allows more after uid=0.
        assertTrue(copied, copied.matches(java.util.regex.Pattern.quote(ContentServer.shared().baseUrl())
                + "/share/\\d+/\\?utm_source=copy_link"
                + "&utm_medium=android&utm_campaign=client_share&uid=0.*"));

        tapAction(driver, openSheet(driver, home, 0), "More");
        // Takes the next intent the home started, which must be the chooser that "More" launched.
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // For example, a copied "…/share/123/?utm_source=copy_link&…" is cut at '?' to
        // "…/share/123/", so the text must start with the title, a space, that path and
        // "?utm_source=native_share&".
        assertTrue(text, text.startsWith(title + " " + copied.substring(0, copied.indexOf('?'))
                + "?utm_source=native_share&"));
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The app's start, the article home, then its "For Parents" (news) category. */
    static Activity openNewsFeed(AppDriver driver) throws Exception {
        Activity home = HomeVideoTabTest.openHome(driver);
        showNews(driver, home);
        return home;
    }

    /** Taps the home's "For Parents" (news) category. */
    static void showNews(AppDriver driver, Activity home) {
        HomeVideoTabTest.tapCategory(driver, home, "For Parents");
    }

    /** Taps the "more" button (the last icon of the info row) of the given news card. */
    static Dialog openSheet(AppDriver driver, Activity home, int position) {
        // The row must be laid out: findViewByPosition returns null for a position with no view,
        // and the chain then throws.
        RecyclerView list = HomeVideoTabTest.currentList(home);
        ViewGroup info = list.getLayoutManager().findViewByPosition(position)
                .findViewById(AppDriver.id("info_layout_group"));
        // The more button is taken as the info row's last child, so the row's child order decides
        // which icon is tapped.
        View more = info.getChildAt(info.getChildCount() - 1);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        driver.idle(300);
        Dialog sheet = driver.latestDialog();
        assertNotNull("the share sheet shows", sheet);
        return sheet;
    }

    /** The titles the sheet offers, upper row then lower row. */
    static List<String> actions(Dialog sheet) {
        List<String> titles = new java.util.ArrayList<>();
        // Reads the upper row and then the lower one; a row that is not VISIBLE adds no titles.
        for (String row : new String[]{"recycler_view_up", "recycler_view_down"}) {
            RecyclerView list = sheet.findViewById(AppDriver.id(row));
            if (list.getVisibility() == View.VISIBLE) {
                titles.addAll(AppDriver.rowTexts(list, "video_action_dialog_item_text"));
            }
        }
        return titles;
    }

    /** Taps the sheet's entry with the given title. */
    static void tapAction(AppDriver driver, Dialog sheet, String title) {
        // Scans the children of both rows now attached, without checking visibility. It clicks the
        // first item whose text matches through its item layout, then waits 500 ms; if nothing
        // matches, it throws with the titles that actions() finds.
        for (String row : new String[]{"recycler_view_up", "recycler_view_down"}) {
            RecyclerView list = sheet.findViewById(AppDriver.id(row));
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                TextView text = item.findViewById(AppDriver.id("video_action_dialog_item_text"));
                if (title.contentEquals(text.getText())) {
                    item.findViewById(AppDriver.id("video_action_dialog_item_layout")).performClick();
                    driver.idle(500);
                    return;
                }
            }
        }
        throw new IllegalStateException("no " + title + " in the sheet: " + actions(sheet));
    }
}
