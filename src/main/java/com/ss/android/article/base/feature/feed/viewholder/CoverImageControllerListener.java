/*
 * Sets the video cover's background colour from the outcome of a Fresco image load: one colour
 * once a final image or animation arrives, and the themed material colour when the load produces
 * nothing or fails.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.graphics.drawable.Animatable;
import android.support.v4.content.ContextCompat;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ss.android.article.base.AppResources;
import com.ss.android.ripple.compat.ThemeUtils;

class CoverImageControllerListener extends BaseControllerListener<ImageInfo> {
    final FeedVideoCard holder;

    CoverImageControllerListener(FeedVideoCard holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        // Either image info or an animation counts as a loaded image; when both are null the
        // themed fallback below is used, the same as on failure.
        if (imageInfo != null || anim != null) {
            holder.videoCoverLayout.setBackgroundColor(ContextCompat.getColor(holder.context, AppResources.ColorRes.video_cover_layout_background));
        } else {
            // The colour resource is first mapped through the current theme before it is resolved,
            // so the fallback follows theme changes.
            holder.videoCoverLayout.setBackgroundColor(ThemeUtils.getColor(holder.context,
                    ThemeUtils
                            .getResId(AppResources.ColorRes.material_video_cover_layout_background), false));
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // A failed load gets the same themed colour as a load that finished without an image.
        holder.videoCoverLayout.setBackgroundColor(ThemeUtils.getColor(holder.context,
                ThemeUtils.getResId(AppResources.ColorRes.material_video_cover_layout_background), false));
    }
}
