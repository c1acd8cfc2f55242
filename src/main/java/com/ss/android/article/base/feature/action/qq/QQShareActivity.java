/*
 * Hosts a QQ share in a short-lived activity. start stores a static callback and launches the
 * activity with a share type; onCreate hands the activity to the callback's onReady;
 * onActivityResult passes the result to QqAuthHelper and finishes; onDestroy clears the callback.
 */
package com.ss.android.article.base.feature.action.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.qq.QqAuthHelper;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

public class QQShareActivity extends BaseTransitionActivity
{
  /**
   * Shared across launches, so only one pending share exists at a time; a second start replaces
   * the first callback.
   */
  static ShareCallback callback;
  private QqAuthHelper.LoginListener loginListener = new ShareLoginListener(this);
  private int shareType;

  public static void start(Context context, int type, ShareCallback shareCallback)
  {
    Intent intent = new Intent(context, QQShareActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
    callback = shareCallback;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Type 0 and type 1 differ only in the boolean handed to QqAuthHelper.handleActivityResult;
    // the activity finishes after any result.
    if (this.shareType == 0)
      if (!QqAuthHelper.handleActivityResult(requestCode, resultCode, data, this.loginListener, false));
    if (this.shareType == 1)
      if (!QqAuthHelper.handleActivityResult(requestCode, resultCode, data, this.loginListener, true));
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.shareType = getIntent().getIntExtra("type", 0);
    if (callback != null)
      callback.onReady(this);
    else
      // Without a pending share (e.g. started again after the process was gone) nothing would
      // ever close this transparent screen.
      finish();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clearing the callback means a later launch that did not go through start finishes at once
    // instead of reusing an old share.
    callback = null;
  }

  /**
   * onReady receives the host activity to run the share from; onResult is declared for reporting
   * whether the share succeeded.
   */
  public static abstract interface ShareCallback
  {
    public abstract void onReady(Activity activity);

    public abstract void onResult(boolean success);
  }
}
