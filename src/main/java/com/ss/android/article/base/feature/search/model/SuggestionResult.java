package com.ss.android.article.base.feature.search.model;

import java.util.List;

/**
 * The suggestions fetched for a typed keyword.
 */
public class SuggestionResult {

    public String keyword;
    public List<String> suggestions;
}
