package com.ss.android.article.base.utils.link;

/**
 * A tap on a link inside a text: the link's URL and the text shown for it.
 */
public class LinkEvent {

    public final String url;
    public final String text;

    public LinkEvent(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
