/*
 * Shows a text notice over a video for three seconds, placed for either the short-video or the
 * regular layout. show makes the view visible, sets its text and color, and queues message 1 on a
 * WeakHandler; handleMsg receives that message and hides the view. updateMargins repositions a
 * toast that is still visible without touching the pending hide, so the three seconds keep
 * counting from the last show.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;

public class ClarityToastView extends LinearLayout implements WeakHandler.CollectionListener {
  private TextView toastText;
  private boolean shown = true;
  /**
   * Delivers queued messages back to handleMsg on this view.
   */
  private final WeakHandler handler = new WeakHandler(this);

  public ClarityToastView(Context context) {
    super(context);
    initView(context);
  }

  public ClarityToastView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ClarityToastView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // Inflating with attachToRoot true places the layout's views directly inside this
    // LinearLayout, so findViewById on this view finds toast_text.
    LayoutInflater.from(context).inflate(R.layout.toast_clarity, this, true);
    toastText = (TextView) findViewById(R.id.toast_text);
  }

  public void show(boolean isShortVideo) {
    setVisibility(View.VISIBLE);
    shown = true;
    if (isShortVideo) {
      // The 14 dp margin is the same in both cases; only the last margin changes, 8 dp for short
      // video and 39 dp otherwise.
      UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14.0F), 0, 0, (int)UIUtils.dip2Px(getContext(), 8.0F));
    } else {
      UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14.0F), 0, 0, (int)UIUtils.dip2Px(getContext(), 39.0F));
    }
    toastText.setText(R.string.video_play_not_fluncy);
    toastText.setTextColor(getContext().getResources().getColor(R.color.toast_clarity_text_normal));
    // Hide the toast again after three seconds.
    // A repeated show call replaces any pending hide, so the view hides three seconds after the
    // latest show.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 3000L);
  }

  public void updateMargins(boolean isShortVideo) {
    // Does nothing once the view is hidden, so a toast that already timed out is not moved.
    if (!shown || getVisibility() != View.VISIBLE) {
      return;
    }
    if (isShortVideo) {
      UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14.0F), 0, 0, (int)UIUtils.dip2Px(getContext(), 8.0F));
    } else {
      UIUtils.updateLayoutMargin(this, (int)UIUtils.dip2Px(getContext(), 14.0F), 0, 0, (int)UIUtils.dip2Px(getContext(), 39.0F));
    }
  }

  @Override
  public void handleMsg(Message msg) {
    // With no context the message is dropped and the view stays as it is.
    if (getContext() == null) {
      return;
    }

    switch (msg.what) {
      // Only message 1, queued by show, is handled; any other code is ignored.
      case 1:
        setVisibility(View.GONE);
        break;
    }
  }
}
