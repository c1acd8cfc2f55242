/*
 * Listener for the collapse animation that RefreshHeaderAnimator.collapseHeader starts. It pins
 * the header to the bottom when the width starts shrinking. Cancel and end share one reset, so an
 * animation stopped early leaves the header as a finished one would, centered again.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

class HeaderCollapseListener extends AnimatorListenerAdapter {
  final RefreshHeaderAnimator owner;
  final PullToRefreshRecyclerView pullView;
  final com.handmark.pulltorefresh.library.a.c_2 header;

  HeaderCollapseListener(RefreshHeaderAnimator owner, PullToRefreshRecyclerView pullView, com.handmark.pulltorefresh.library.a.c_2 header) {
    this.owner = owner;
    this.pullView = pullView;
    this.header = header;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    header.setGravity(Gravity.BOTTOM);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    resetHeader();
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    resetHeader();
  }

  private void resetHeader() {
    // A view still in REFRESH_TIPS is moved to RESET; a view in any other state is left as it is.
    if (pullView.getState() == PullToRefreshBase.State.REFRESH_TIPS) {
      pullView.a(false, PullToRefreshBase.State.RESET, null, false);
    }
    header.b(0);
    header.setGravity(Gravity.CENTER);
  }
}
