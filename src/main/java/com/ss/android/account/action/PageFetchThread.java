/*
 * Runs one page request of a PagedListManager on its own named thread, passing the request id,
 * refresh flag, cursor and offset to fetchPage unchanged.
 */
package com.ss.android.account.action;

/**
 * Fetches one page of a paged list in the background.
 */
class PageFetchThread extends Thread {
    final PagedListManager<?> manager;
    final int requestId;
    final boolean refresh;
    final String cursor;
    final int offset;

    PageFetchThread(PagedListManager<?> manager, String name, int requestId, boolean refresh, String cursor, int offset) {
        super(name);
        this.manager = manager;
        this.requestId = requestId;
        this.refresh = refresh;
        this.cursor = cursor;
        this.offset = offset;
    }

    @Override
    public void run() {
        // fetchPage runs on this background thread, not the thread that started it.
        manager.fetchPage(requestId, refresh, cursor, offset);
    }
}
