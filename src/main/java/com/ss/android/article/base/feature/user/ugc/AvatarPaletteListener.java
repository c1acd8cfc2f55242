package com.ss.android.article.base.feature.user.ugc;

import android.graphics.drawable.Animatable;
import android.support.v7.graphics.Palette;

class AvatarPaletteListener extends com.facebook.drawee.controller.e<com.facebook.imagepipeline.g.d> {
    final UgcPgcHeaderFragment fragment;

    AvatarPaletteListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String id, com.facebook.imagepipeline.g.d imageInfo, Animatable anim) {
        // Sets avatarLoaded and builds a Palette only when h() is non-null and not recycled. Later
        // loadAvatar calls then stop reloading.
        if (imageInfo != null && imageInfo.h() != null && !imageInfo.h().isRecycled()) {
            fragment.avatarLoaded = true;
            Palette.Builder builder = new Palette.Builder(imageInfo.h());
            builder.generate(new PaletteColorListener(this));
        }

    }
}
