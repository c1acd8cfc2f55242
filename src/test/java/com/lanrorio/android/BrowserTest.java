/*
 * Opens the in-app browser from the settings screen's user agreement row and checks that its
 * WebView loaded the agreement URL on the content server. It then uses the title bar's menu three
 * times, each through tapMenu, which opens the popup afresh and clicks the entry whose title
 * matches. Copy must put the URL on the clipboard, open in browser must start an ACTION_VIEW
 * intent for it, and refresh must add exactly one reload to the WebView's count.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The in-app browser, as the settings' user agreement row opens it: it loads the page's URL, and
 * its title-bar menu copies the link, opens it in another browser, or reloads it.
 */
@RunWith(AppTestRunner.class)
public class BrowserTest {

    @Test
    public void loadsTheAgreementAndItsMenuCopiesAndOpensTheLink() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        Activity settings = mine.open("settings_layout");
        settings.findViewById(AppDriver.id("user_agreement_layout")).performClick();
        Activity browser = mine.driver.follow(settings);
        mine.driver.idle(500);
        assertEquals(BrowserActivity.class, browser.getClass());
        // The expected URL is built from the shared server's base URL, so it matches whatever host
        // the server was started on.
        String url = ContentServer.shared().baseUrl() + "/user_agreement/?app=video_app";
        WebView page = AppDriver.find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(url, page.getUrl());

        tapMenu(mine.driver, browser, "Copy link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapMenu(mine.driver, browser, "Open in browser");
        Intent view = Shadows.shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // The count is read just before the tap, so the check is relative: 1 reload already done
        // during load must become 2, whatever the starting number.
        int reloads = Shadows.shadowOf(page).getReloadInvocations();
        tapMenu(mine.driver, browser, "Refresh");
        assertEquals(reloads + 1, Shadows.shadowOf(page).getReloadInvocations());
    }

    /** Opens the title bar's "more" menu and taps its entry with the given title. */
    private static void tapMenu(AppDriver driver, Activity browser, String title) {
        browser.findViewById(AppDriver.id("right_text")).performClick();
        driver.idle(300);
        // The latest popup of the application is the one the "more" click above opened, once the
        // 300 ms idle has let it show.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = AppDriver.find(popup.getContentView(), ListView.class);
        // Only child views the ListView has created are searched; an entry it never laid out is
        // not found and ends in the exception below.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.contentEquals(((TextView) item.findViewById(AppDriver.id("title"))).getText())) {
                // Position and item id are passed so the list's item-click listener gets the same
                // arguments as from a real tap.
                items.performItemClick(item, i, items.getItemIdAtPosition(i));
                driver.idle(300);
                return;
            }
        }
        // The title must match the entry's whole text, since contentEquals compares full content,
        // not a prefix.
        throw new IllegalStateException("no menu entry " + title);
    }

}
