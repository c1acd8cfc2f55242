/*
 * Static helpers that map a feed cell to a view-type code and a layout style, compute large image
 * heights, and read the reuse tag set by FeedAdapter. Screen-dependent sizes are computed from the
 * application's display metrics on first use and cached in two static fields.
 */
package com.ss.android.article.base.feature.feedlist;

import android.content.res.Resources;
import android.view.View;

import com.ss.android.article.base.AppResources.DimenRes;
import com.ss.android.article.base.AppResources.IdRes;
import com.ss.android.article.base.feature.detail2.DetailUtils;
import com.ss.android.article.base.feature.feed.viewholder.FeedItemViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.BaseApplication;

public class FeedItemUtils {
    private static int itemWidth;
    private static int maxImageHeight;

    private static void updateScreenSize() {
        // Runs only while the cache is unset; for example, a 1080x1920 screen gives maxImageHeight
        // 3840, and later calls skip this block.
        if (maxImageHeight <= 0) {
            Resources res = BaseApplication.getInstance().getResources();
            int width = res.getDisplayMetrics().widthPixels;
            int height = res.getDisplayMetrics().heightPixels;
            itemWidth = width - res.getDimensionPixelOffset(DimenRes.item_ad_total_padding);
            // Falls back to the width when the reported height is not positive.
            maxImageHeight = 2 * (height > 0 ? height : width);
        }
    }

    public static int getItemWidth(CellRef cellRef) {
        updateScreenSize();
        // Returns the layout style from FeedItemViewHolder rather than a pixel width;
        // getItemViewType compares it with 2.
        return FeedItemViewHolder.getLayoutStyle(cellRef, itemWidth, maxImageHeight);
    }

    public static int getItemViewType(CellRef cellRef, boolean isLarge) {
        int type = 0;
        if (cellRef != null) {
            switch (cellRef.cellType) {
                case 0:
                case -3:
                    // Pinned or ad cells return 1 or 5 only for ad type 3; other ad types break
                    // out and return 0.
                    if (cellRef.stickStyle > 0 || (cellRef.adId > 0 && cellRef.adType != 0)) {
                        if (cellRef.adType == 3) {
                            if (isLarge) {
                                return 5;
                            }
                            return 1;
                        }
                    } else if (getItemWidth(cellRef) == 2 && cellRef.videoStyle > 2) {
                        return 2;
                    } else {
                        return 1;
                    }
                    break;
                case 10:
                    if (isLarge) {
                        return 6;
                    }
                    return 1;
                case 25:
                    return 3;
                case -4:
                    return 7;
                case -1:
                    return 4;
            }
        }
        // Zero for a null cell, an unlisted cellType, or the ad case above.
        return type;
    }

    public static boolean isItemReused(View itemView) {
        // An identity check against Boolean.TRUE; FeedAdapter stores Boolean.valueOf(false) on
        // each bind.
        return itemView != null && itemView.getTag(IdRes.item_reuse_tag) == Boolean.TRUE;
    }

    public static int getItemImageHeight(CellRef cellRef, boolean fill, int imageWidth, int screenHeight) {
        int i = 0;
        if (!(cellRef == null || cellRef.article == null)) {
            Article article = cellRef.article;
            double ratio = -1.0d;
            boolean isLargeVideo = cellRef.adId > 0;
            // Only non-ad cells with fill set take their height from the video ratio; for example,
            // width 720 with ratio 1.5 gives 480.
            if (!isLargeVideo && fill) {
                ratio = DetailUtils.getVideoRatio(article, true);
            }
            if (ratio > 0.0d) {
                i = (int) (((double) imageWidth) / ratio);
            } else {
                // Ads and cells without a positive ratio fall back to sizing from the large image.
                i = FeedItemViewHolder.getLargeImageHeight(article.mLargeImage, imageWidth, isLargeVideo, screenHeight);
            }
        }
        return i;
    }
}
