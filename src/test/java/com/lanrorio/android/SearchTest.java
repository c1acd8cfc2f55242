/*
 * Opens the search screen from the home video tab. Its hot-words page must be a visible WebView
 * filling most of the screen, and the URL it last loaded must serve HTML with a Bunny item. A
 * search for "duck" must list the server's matching titles in order and hide both the empty view
 * and the page. A search with no matches must show the empty view with nonzero height. The helpers
 * shared with the other search tests open the screen, run a search while waiting on the results
 * fragment's loading flag, and reach that fragment's recycler view through its tag.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.feed.activity.BaseArticleListFragment;
import com.ss.android.article.base.feature.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The search bar of the article home's video tab opens the search screen, which shows the hot words
 * page; a search lists the server's matches in its place.
 */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsTheMatchingCatalogueVideos() throws Exception {
        AppDriver driver = new AppDriver();
        Activity search = openSearch(driver, HomeVideoTabTest.openHome(driver));
        assertEquals(SearchActivity.class, search.getClass());
        // before a search the screen shows the hot words page: the server's hot words in HTML
        View page = search.findViewById(AppDriver.id("searchWebView"));
        assertEquals(View.VISIBLE, page.getVisibility());
        // More than half the decor view's height; a page squeezed to a strip fails here.
        assertTrue("the page fills the screen under the bar", page.getHeight() > search.getWindow().getDecorView().getHeight() / 2);
        // Fetches the last URL the shadow WebView loaded, so the server's own answer is checked
        // for type and content.
        URLConnection answer = new URL(shadowOf(AppDriver.find(page, WebView.class)).getLastLoadedUrl()).openConnection();
        assertTrue(answer.getContentType().startsWith("text/html"));
        assertTrue(new String(answer.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<li>Bunny</li>"));

        searchFor(driver, search, "duck");
        List<String> expected = ContentServer.shared().searchTitles("duck");
        assertFalse(expected.isEmpty());
        // The row titles must equal the server's search titles for the same word, in order.
        assertEquals(expected, AppDriver.rowTexts(resultList(search), "video_title"));
        assertEquals(View.GONE, search.findViewById(AppDriver.id("empty_view")).getVisibility());
        assertEquals("the page no longer covers the results", View.GONE, page.getVisibility());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyView() throws Exception {
        AppDriver driver = new AppDriver();
        Activity search = openSearch(driver, HomeVideoTabTest.openHome(driver));

        searchFor(driver, search, "zebra crossing");
        // Confirms the server truly has no match, so the empty view is the expected result.
        assertTrue(ContentServer.shared().searchTitles("zebra crossing").isEmpty());
        assertTrue(AppDriver.rowTexts(resultList(search), "video_title").isEmpty());
        View empty = search.findViewById(AppDriver.id("empty_view"));
        // isShown needs the view and all its ancestors visible; height above zero rules out a
        // visible but collapsed view.
        assertTrue("No results found is on screen", empty.isShown() && empty.getHeight() > 0);
    }

    /** Taps the search bar over the video tab's category strip and follows to the screen it opens. */
    static Activity openSearch(AppDriver driver, Activity home) throws Exception {
        // Lets the home settle before the tap; follow then returns the activity the tap started.
        driver.idle(600);
        home.findViewById(AppDriver.id("search_layout")).performClick();
        Activity search = driver.follow(home);
        driver.idle(500);
        return search;
    }

    /** Types the word into the search box and presses the keyboard's search key. */
    static void searchFor(AppDriver driver, Activity search, String word) {
        AutoCompleteTextView input = search.findViewById(AppDriver.id("search_input"));
        input.setText(word);
        // Fires the search action as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits up to 5000 ms for the fragment's loading flag to clear, then 300 ms more for the
        // rows to bind. The fragment must already exist: if fragment() returns null, reading its
        // flag throws.
        driver.idleUntil(() -> !fragment(search).loading, 5000);
        driver.idle(300);
    }

    /**
     * Found by the tag "search_fragment"; findFragmentByTag returns null when no fragment has that
     * tag.
     */
    static BaseArticleListFragment fragment(Activity search) {
        return (BaseArticleListFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag("search_fragment");
    }

    static RecyclerView resultList(Activity search) {
        return fragment(search).recyclerView;
    }
}
