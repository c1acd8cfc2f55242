/*
 * Per-frame listener for the collapse animation. It copies each animated int into the header's
 * width, then calls the owner's CompletionListener.onUpdate, if one was given, so the caller hears
 * about every step.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;

class HeaderWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final com.handmark.pulltorefresh.library.a.c_2 header;
  final RefreshHeaderAnimator owner;

  HeaderWidthUpdateListener(RefreshHeaderAnimator owner, com.handmark.pulltorefresh.library.a.c_2 header) {
    this.owner = owner;
    this.header = header;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int val = (Integer)animation.getAnimatedValue();
    header.setWidth(val);
    if (owner.callback != null) {
      owner.callback.onUpdate();
    }
  }
}
