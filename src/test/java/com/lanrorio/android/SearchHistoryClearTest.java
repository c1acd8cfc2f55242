/*
 * Searches one word, then reopens search to see it followed by the empty footer row. The test taps
 * the footer's clear-history view, confirms the alert with its positive button, and reopens search
 * to find the drop-down empty. Each check reopens the screen after a back press, so it sees the
 * history the new screen loads.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** "Clear search history" under the remembered search words, once confirmed, forgets them all. */
@RunWith(AppTestRunner.class)
public class SearchHistoryClearTest {

    @Test
    public void clearingTheHistoryForgetsEveryWord() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = HomeVideoTabTest.openHome(driver);
        Activity search = SearchTest.openSearch(driver, home);
        SearchTest.searchFor(driver, search, "kite");
        search.onBackPressed();

        search = SearchTest.openSearch(driver, home);
        // The empty last entry is the footer at index 1, which holds the clear view tapped below.
        assertEquals(Arrays.asList("kite", ""), SearchHistoryTest.dropDown(search));
        AutoCompleteTextView input = search.findViewById(AppDriver.id("search_input"));
        input.getAdapter().getView(1, null, null).findViewById(AppDriver.id("clear_history_layout")).performClick();
        driver.idle(300);
        ((android.app.AlertDialog) driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(600);
        search.onBackPressed();

        search = SearchTest.openSearch(driver, home);
        assertTrue(SearchHistoryTest.dropDown(search).isEmpty());
    }
}
