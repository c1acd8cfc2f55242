/*
 * Listens for the avatar load started by UgcPgcHeaderFragment.loadAvatar. When the final image is
 * a live bitmap, it marks the avatar as loaded and builds a color Palette from that bitmap in the
 * background. The result goes to a PaletteColorListener that holds this listener. Images that are
 * not bitmaps leave the fragment unchanged.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.graphics.drawable.Animatable;
import android.support.v7.graphics.Palette;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

class AvatarPaletteListener extends BaseControllerListener<ImageInfo> {
    final UgcPgcHeaderFragment fragment;

    AvatarPaletteListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        // Sets avatarLoaded and builds a Palette only when the bitmap is non-null and not
        // recycled. Later loadAvatar calls then stop reloading.
        if (imageInfo instanceof CloseableBitmap && ((CloseableBitmap) imageInfo).getUnderlyingBitmap() != null
                && !((CloseableBitmap) imageInfo).getUnderlyingBitmap().isRecycled()) {
            fragment.avatarLoaded = true;
            Palette.Builder builder = new Palette.Builder(((CloseableBitmap) imageInfo).getUnderlyingBitmap());
            builder.generate(new PaletteColorListener(this));
        }

    }
}
