/*
 * Pull-to-refresh callback for the owner's video list: a marks the list as refreshing and reloads
 * it unless a load is already running, and b does nothing.
 */
package com.ss.android.article.base.feature.user.ugc;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.d {
  final UgcVideoListFragment owner;

  PullRefreshListener(UgcVideoListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void a(com.handmark.pulltorefresh.library.b_2 refreshView) {
    // Skipping while loading keeps a second refresh from overlapping the first.
    if (!owner.loading) {
      owner.isRefreshing = true;
      owner.refreshContent();
    }
  }

  @Override
  public void b(com.handmark.pulltorefresh.library.b_2 refreshView) {
  }
}
