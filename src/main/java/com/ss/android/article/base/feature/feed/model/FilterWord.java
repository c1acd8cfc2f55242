package com.ss.android.article.base.feature.feed.model;

/**
 * One reason the user can pick when disliking a feed item ("not interested in X").
 */
public class FilterWord {

    public final String id;
    public final String name;
    public boolean isSelected;

    public FilterWord(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return name;
    }
}
