/*
 * Click handler for the owner's video list that calls refreshContent only while the network is
 * available; otherwise the click does nothing.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;

class LoginGuardClickListener implements View.OnClickListener {
  final UgcVideoListFragment owner;

  LoginGuardClickListener(UgcVideoListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (NetworkUtils2.isNetworkAvailable()) {
      owner.refreshContent();
    }
  }
}
