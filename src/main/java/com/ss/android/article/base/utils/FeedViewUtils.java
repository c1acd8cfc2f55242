package com.ss.android.article.base.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.image.model.ImageInfo;

/**
 * Helpers of the feed cells.
 */
public class FeedViewUtils {

    /** See ViewUtils.formatCount. */
    public static String formatCount(int count) {
        return ViewUtils.formatCount(count);
    }

    /** Gives a view of a cell the look of the current day/night mode before it is bound. */
    public static void prepareView(View view) {
        ViewUtils.applyTheme(view);
    }

    /** Whether cell images use the fixed size instead of one computed from the screen width. */
    public static boolean useFixedImageSize(Context context) {
        return AppData.getInstance().getPreferences(context).getBoolean("feed_fixed_image_size", false);
    }

    /** Remembers which picture the view shows (null when it was cleared). */
    public static void setImageInfo(ImageView view, ImageInfo info) {
        if (view != null) {
            view.setTag(com.ss.android.article.base.R.id.tag_image_info, info);
        }
    }

    /** Margins from dimension resources, see ViewUtils.setMargins. */
    public static void setMarginRes(View view, int leftRes, int topRes, int rightRes, int bottomRes) {
        ViewUtils.setMargins(view, leftRes, topRes, rightRes, bottomRes);
    }
}
