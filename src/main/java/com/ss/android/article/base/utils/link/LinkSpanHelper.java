package com.ss.android.article.base.utils.link;

import android.content.Context;

import com.ss.android.newmedia.util.UrlOpener;

/**
 * Handles taps on the links of a rich text: by default the link opens in the app (or the
 * browser). Screens extend it to also log the tap.
 */
public class LinkSpanHelper {

    protected final Context context;

    public LinkSpanHelper(Context context) {
        this.context = context;
    }

    protected void onLinkClick(LinkEvent event) {
        if (event != null && event.url != null) {
            UrlOpener.openUrl(context, event.url);
        }
    }

    /** Called by the link spans. */
    void dispatchClick(LinkEvent event) {
        onLinkClick(event);
    }
}
