/*
 * Picks a title color from an avatar palette and applies it to the activity title, a background
 * view and the fragment's title bar. Each result is stored in the fragment's scrollState, so a
 * later result animates from the previous color instead of jumping.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v7.graphics.Palette;

import com.ss.android.article.base.R;
import com.ss.android.ripple.compat.ThemeUtils;

class PaletteColorListener implements Palette.PaletteAsyncListener {
  final AvatarPaletteListener host;

  PaletteColorListener(AvatarPaletteListener host) {
    this.host = host;
  }

  @Override
  public void onGenerated(Palette palette) {
    // Palette results arrive asynchronously, so the fragment may have lost its activity or view by
    // now.
    if (host.fragment.activity == null || !host.fragment.isViewCreated()) return;
    // The 0 argument is what comes back when a swatch is missing, which the checks below test.
    int vibrantColor = palette.getVibrantColor(0);
    int mutedColor = palette.getMutedColor(0);
    int defaultColor = ThemeUtils.getColor(host.fragment.activity, R.color.material_red, false);
    // Prefer the vibrant swatch, then the muted one, then the theme default.
    int titleColor;
    if (vibrantColor != 0) {
      titleColor = vibrantColor;
    } else if (mutedColor != 0) {
      titleColor = mutedColor;
    } else {
      titleColor = defaultColor;
    }
    if (host.fragment.activity != null && host.fragment.activity instanceof UgcActivity) ((UgcActivity) host.fragment.activity).updateTitleColor(titleColor);
    host.fragment.rootView.findViewById(R.id.for_bug).setBackgroundColor(titleColor);
    // The first result is set directly; later ones animate from the color left in scrollState by
    // the previous call.
    if (host.fragment.headerMeasured) host.fragment.animateTitleColor(host.fragment.scrollState, titleColor); else host.fragment.setTitleBarColor(titleColor);
    host.fragment.headerMeasured = true;
    host.fragment.scrollState = titleColor;
  }
}
