package com.ss.android.article.base.app.presenter;

import android.content.Intent;
import android.support.v4.util.Pair;

/**
 * Implemented by a host activity that opens the video detail page inside its own window.
 * The pair carries the detail intent and the transfer object (a {@code VideoController2})
 * of the item that was tapped.
 */
public interface ArticleClickListener {

    void showVideoDetail(Pair<Intent, ?> pair);
}
