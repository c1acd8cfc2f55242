package com.ss.android.article.base.feature.search.model;

import java.util.List;
import java.util.Map;

/**
 * The hot words shown under the search box; each entry maps "word" (and optionally "id") to its
 * value.
 */
public class HotwordsResult {

    public List<Map<String, String>> hotwords;
}
