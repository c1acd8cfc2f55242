package com.ss.android.article.base.feature.update.adapter;

import com.ss.android.article.base.feature.update.model.CommentUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The diggers list currently shown (one diggers panel is open at a time): kept up to date by
 * DiggListLoader after each page, read by DiggAdapter to find the row after the last digger.
 */
public final class DiggData {
    private static volatile List<CommentUser> items = Collections.emptyList();

    private DiggData() {
    }

    public static List<CommentUser> getItems() {
        return items;
    }

    public static void setItems(List<CommentUser> users) {
        items = users != null ? new ArrayList<>(users) : Collections.<CommentUser>emptyList();
    }
}
