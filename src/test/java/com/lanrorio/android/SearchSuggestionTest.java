/*
 * Types "Bun" into the search box and waits until the drop-down has entries. It then fetches the
 * suggestions for the same prefix straight from the shared server and expects the drop-down to
 * list exactly those, in the same order. Requiring the server's list to be non-empty keeps an
 * empty drop-down from passing by matching an empty answer.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.lanrorio.server.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Typing a prefix into the search box drops down the server's suggestions for it. */
@RunWith(AppTestRunner.class)
public class SearchSuggestionTest {

    @Test
    public void aTypedPrefixShowsTheServersSuggestions() throws Exception {
        AppDriver driver = new AppDriver();
        Activity search = SearchTest.openSearch(driver, HomeVideoTabTest.openHome(driver));
        AutoCompleteTextView input = search.findViewById(AppDriver.id("search_input"));
        input.setText("Bun");
        // Suggestions arrive asynchronously, so this polls the adapter's count for up to 5000 ms.
        driver.idleUntil(() -> input.getAdapter().getCount() > 0, 5000);

        List<String> expected = serverSuggestions("Bun");
        assertFalse(expected.isEmpty());
        assertEquals(expected, SearchHistoryTest.dropDown(search));
    }

    /** What the server answers for the prefix at the suggestion address. */
    private static List<String> serverSuggestions(String prefix) throws Exception {
        // Reads the whole response as UTF-8, takes its "data" array and keeps each entry's
        // "keyword" in server order.
        try (InputStream in = new URL(ContentServer.shared().baseUrl() + "/search/suggest/v1/?keyword=" + prefix).openStream()) {
            JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            List<String> words = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                words.add(data.getJSONObject(i).getString("keyword"));
            }
            return words;
        }
    }
}
