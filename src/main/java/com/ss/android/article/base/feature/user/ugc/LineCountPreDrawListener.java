/*
 * Reads the owner's description line count just before drawing, stores it, and then has the owner
 * recompute the header height.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.ViewTreeObserver;

class LineCountPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final UgcPgcHeaderFragment owner;

  LineCountPreDrawListener(UgcPgcHeaderFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onPreDraw() {
    int lineCount = owner.mDescriptionText.getLineCount();
    // A count of 0 leaves the stored descriptionLines unchanged.
    if (lineCount > 0) {
      owner.descriptionLines = lineCount;
    }
    // Removing itself makes this run once; returning false cancels this draw pass.
    owner.mDescriptionText.getViewTreeObserver().removeOnPreDrawListener(this);
    owner.calcHeaderHeight();
    return false;
  }
}
