package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searched words are remembered: the next search screen's empty box drops down the history. */
@RunWith(AppTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void searchedWordsShowAsHistoryNextTimeAndDeleteOneRemovesIt() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = HomeVideoTabTest.openHome(driver);
        Activity search = SearchTest.openSearch(driver, home);
        SearchTest.searchFor(driver, search, "train");
        SearchTest.searchFor(driver, search, "duck");
        search.onBackPressed();

        search = SearchTest.openSearch(driver, home);
        // newest first; the empty last row is the "clear history" footer
        assertEquals(Arrays.asList("duck", "train", ""), dropDown(search));

        AutoCompleteTextView input = search.findViewById(AppDriver.id("search_input"));
        View row = input.getAdapter().getView(0, null, null);
        row.findViewById(AppDriver.id("delete")).performClick();
        driver.idle(600);
        search.onBackPressed();

        search = SearchTest.openSearch(driver, home);
        assertEquals(Arrays.asList("train", ""), dropDown(search));

        // five words collapse to the first two, the last one and the footer
        for (String word : Arrays.asList("kite", "bunny", "owl", "fox")) {
            SearchTest.searchFor(driver, search, word);
        }
        search.onBackPressed();
        search = SearchTest.openSearch(driver, home);
        assertEquals(Arrays.asList("fox", "owl", "train", ""), dropDown(search));

        // deleting the collapsed list's "train" forgets "train", not the hidden word at its index
        input = search.findViewById(AppDriver.id("search_input"));
        input.getAdapter().getView(2, null, null).findViewById(AppDriver.id("delete")).performClick();
        driver.idle(600);
        assertEquals(Arrays.asList("fox", "owl", "kite", ""), dropDown(search));
        input.getAdapter().getView(3, null, null).findViewById(AppDriver.id("clear_history_layout")).performClick();
        driver.idle(300);
        assertEquals(Arrays.asList("fox", "owl", "bunny", "kite", ""), dropDown(search));
    }

    /** The words the search box's drop-down lists now. */
    static List<String> dropDown(Activity search) {
        ListAdapter adapter = ((AutoCompleteTextView) search.findViewById(AppDriver.id("search_input"))).getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add(String.valueOf(adapter.getItem(i)));
        }
        return words;
    }
}
