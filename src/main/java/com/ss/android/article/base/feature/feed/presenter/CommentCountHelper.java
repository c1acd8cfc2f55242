package com.ss.android.article.base.feature.feed.presenter;

import android.widget.TextView;

/**
 * Shows a comment count in a feed cell: nothing for zero, the plain number below ten thousand,
 * and a short form ("1.2万") above.
 */
public final class CommentCountHelper {

    private CommentCountHelper() {
    }

    public static void bindCommentCount(TextView view, int count) {
        if (view == null) {
            return;
        }
        view.setText(format(count));
    }

    static String format(int count) {
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        int whole = tenths / 10;
        int decimal = tenths % 10;
        return decimal == 0 ? whole + "万" : whole + "." + decimal + "万";
    }
}
