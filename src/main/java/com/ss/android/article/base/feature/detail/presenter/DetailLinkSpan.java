/*
 * Provides clickable text spans of two kinds and a movement method that highlights a pressed span.
 * DetailLinkSpan colors kind 0 and routes clicks by kind to a weakly held SpanClickListener.
 * DetailLinkMovement tracks the span under the finger from down to release, draws a temporary
 * press color over it, and lets LinkMovementMethod run the click only if the finger is still on
 * that span.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.ripple.compat.ThemeUtils;

import java.lang.ref.WeakReference;

public class DetailLinkSpan extends ClickableSpan
{
  private WeakReference<SpanClickListener> hostRef;
  int spanType;
  private int color;

  @Override
  public void updateDrawState(TextPaint ds)
  {
    // Only kind 0 takes the color field; other kinds keep the paint's color, and no kind is
    // underlined.
    switch (this.spanType)
    {
    default:
      break;
    case 0:
      ds.setColor(this.color);
    }

    ds.setUnderlineText(false);
  }

  @Override
  public void onClick(View widget)
  {
    // A missing or collected listener, or a kind other than 0 or 1, makes the click do nothing.
    SpanClickListener listener = this.hostRef == null ? null : this.hostRef.get();
    if (listener != null)
      switch (this.spanType)
      {
      case 0:
        listener.onPrimaryClick();
        break;
      case 1:
        listener.onSecondaryClick();
      }
  }

  public static class DetailLinkMovement<T extends ClickableSpan> extends LinkMovementMethod
  {
    private Object pressedHighlight;
    private T pressedSpan;
    private Class<T> spanClass;
    private Resources resources;
    private int highlightColor;
    private AppData settings;
    private boolean touchActive;

    public DetailLinkMovement(Context context, AppData appData, Class<T> targetClass)
    {
      this.resources = context.getResources();
      this.settings = appData;
      this.spanClass = targetClass;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
      // Action 0 is ACTION_DOWN: the span under the finger is remembered, any earlier highlight is
      // removed, and touchActive is set for the rest of the gesture.
      if (event.getAction() == 0)
      {
        this.pressedSpan = findSpanAt(widget, buffer, event);
        if (this.pressedSpan != null)
        {
          if (this.pressedHighlight != null) {
            buffer.removeSpan(this.pressedHighlight);
          }
          if ((this.pressedSpan instanceof DetailLinkSpan))
          {
            DetailLinkSpan linkSpan = (DetailLinkSpan)this.pressedSpan;
            // The press color depends on the kind; any other kind reuses the last highlightColor.
            if (linkSpan.spanType == 0)
              this.highlightColor = this.resources.getColor(ThemeUtils.getResId(AppResources.color.ssxinzi5_press, false));
            else if (linkSpan.spanType == 1)
              this.highlightColor = this.resources.getColor(ThemeUtils.getResId(AppResources.color.ssxinzi1_press, false));
            this.pressedHighlight = new ForegroundColorSpan(this.highlightColor);
            // The highlight covers exactly the link's range (flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE)
            // and stays until the finger moves off or lifts.
            buffer.setSpan(this.pressedHighlight, buffer.getSpanStart(linkSpan), buffer.getSpanEnd(linkSpan), 33);
            Selection.setSelection(buffer, buffer.getSpanStart(linkSpan), buffer.getSpanEnd(linkSpan));
          }
          this.touchActive = true;
        } else {
          this.touchActive = false;
        }
      } else if (event.getAction() == 2) {
        // Action 2 is ACTION_MOVE: leaving the pressed span clears the highlight and pressedSpan,
        // so the later release does not click.
        ClickableSpan touchedSpan = findSpanAt(widget, buffer, event);
        if ((this.pressedSpan != null) && (touchedSpan != this.pressedSpan)) {
          if (this.pressedHighlight != null)
          {
            buffer.removeSpan(this.pressedHighlight);
            this.pressedHighlight = null;
          }
          this.pressedSpan = null;
          Selection.removeSelection(buffer);
        }
      } else {
        // Up, cancel and any other action reach here; LinkMovementMethod is called only while a
        // span is still pressed, and on ACTION_UP it clicks the span under the finger.
        if (this.pressedSpan != null) {
          if (this.pressedHighlight != null)
          {
            buffer.removeSpan(this.pressedHighlight);
            this.pressedHighlight = null;
          }
          super.onTouchEvent(widget, buffer, event);
        }
        this.pressedSpan = null;
        Selection.removeSelection(buffer);
      }

      // Returns whether the down landed on a span, so touches that start elsewhere are left to the
      // view.
      return this.touchActive;
    }

    private T findSpanAt(TextView widget, Spannable buffer, MotionEvent event)
    {
      int paddingLeft = widget.getTotalPaddingLeft();
      int paddingTop = widget.getTotalPaddingTop();
      // Maps the touch into layout coordinates: for example x 120 with left padding 20 and scrollX
      // 0 gives 100. The first span covering the nearest character offset is returned.
      int x = (int)event.getX() - paddingLeft + widget.getScrollX();
      int y = (int)event.getY() - paddingTop + widget.getScrollY();
      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int offset = layout.getOffsetForHorizontal(line, x);
      ClickableSpan[] spans = (ClickableSpan[])buffer.getSpans(offset, offset, this.spanClass);
      return spans.length > 0 ? (T)spans[0] : null;
    }
  }

  public static abstract interface SpanClickListener
  {
    public abstract void onPrimaryClick();

    public abstract void onSecondaryClick();
  }
}
