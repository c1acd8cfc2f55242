package com.ss.android.article.base.app.detail;

/**
 * Events of an in-window detail page.
 */
public class DetailEvents {

    /** Told when a detail page opens over the activity and when it has closed. */
    public abstract static class Listener {
        public abstract void onDetailOpened(DetailItem item);

        public abstract void onDetailClosed(DetailItem item);
    }
}
