package com.ss.android.article.base.feature.message;

/**
 * Flag bits of the message lists (MessageFragment.addFlags, MessageCommentAdapter.addFlags).
 */
final class MessageFlags {
    /** The list shows the praise (digg) messages instead of comments and follows. */
    static final int FLAG_DIGG = 1;

    private MessageFlags() {
    }

    static boolean isDigg(int flags) {
        return (flags & FLAG_DIGG) != 0;
    }
}
