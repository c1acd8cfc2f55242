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

/**
 * spanType selects the behaviour: 0 calls onPrimaryClick and 1 calls onSecondaryClick. Any other
 * value does nothing on click. The listener is held weakly, and a collected listener makes clicks
 * no-ops.
 */
public class DetailLinkSpan extends ClickableSpan
{
  private WeakReference<SpanClickListener> hostRef;
  int spanType;
  private int color;

  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    // Only type 0 gets the custom colour. Every type loses its underline.
    switch (this.spanType)
    {
    default:
      break;
    case 0:
      paramTextPaint.setColor(this.color);
    }

    paramTextPaint.setUnderlineText(false);
  }

  @Override
  public void onClick(View paramView)
  {
    SpanClickListener localSpanClickListener = this.hostRef == null ? null : (SpanClickListener)this.hostRef.get();
    if (localSpanClickListener != null)
      switch (this.spanType)
      {
      case 0:
        localSpanClickListener.onPrimaryClick();
        break;
      case 1:
        localSpanClickListener.onSecondaryClick();
      }
  }

  /**
   * A LinkMovementMethod that tints the pressed span while it is held. It passes the lift to
   * LinkMovementMethod only if the finger stayed on the span it went down on.
   */
  public static class DetailLinkMovement<T extends ClickableSpan> extends LinkMovementMethod
  {
    private Object pressedHighlight;
    private T pressedSpan;
    private Class<T> spanClass;
    private Resources resources;
    private int highlightColor;
    private AppData settings;
    private boolean touchActive;

    public DetailLinkMovement(Context paramContext, AppData paramAppData, Class<T> paramClass)
    {
      this.resources = paramContext.getResources();
      this.settings = paramAppData;
      this.spanClass = paramClass;
    }

    @Override
    public boolean onTouchEvent(TextView paramTextView, Spannable paramSpannable, MotionEvent paramMotionEvent)
    {
      // 0 is ACTION_DOWN and 2 is ACTION_MOVE. Every other action, including UP and CANCEL, takes
      // the final branch.
      if (paramMotionEvent.getAction() == 0)
      {
        this.pressedSpan = findSpanAt(paramTextView, paramSpannable, paramMotionEvent);
        if (this.pressedSpan != null)
        {
          // Any leftover highlight is removed first, so at most one tint span exists at a time.
          if (this.pressedHighlight != null) {
            paramSpannable.removeSpan(this.pressedHighlight);
          }
          if ((this.pressedSpan instanceof DetailLinkSpan))
          {
            DetailLinkSpan localDetailLinkSpan = (DetailLinkSpan)this.pressedSpan;
            if (localDetailLinkSpan.spanType == 0)
              this.highlightColor = this.resources.getColor(ThemeUtils.getResId(AppResources.color.ssxinzi5_press, false));
            else if (localDetailLinkSpan.spanType == 1)
              this.highlightColor = this.resources.getColor(ThemeUtils.getResId(AppResources.color.ssxinzi1_press, false));
            this.pressedHighlight = new ForegroundColorSpan(this.highlightColor);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not
            // inherit the tint.
            paramSpannable.setSpan(this.pressedHighlight, paramSpannable.getSpanStart(localDetailLinkSpan), paramSpannable.getSpanEnd(localDetailLinkSpan), 33);
            Selection.setSelection(paramSpannable, paramSpannable.getSpanStart(localDetailLinkSpan), paramSpannable.getSpanEnd(localDetailLinkSpan));
          }
          // The value returned for every later event in the gesture is decided here: the gesture
          // is claimed only if DOWN landed on a span.
          this.touchActive = true;
        } else {
          this.touchActive = false;
        }
      } else if (paramMotionEvent.getAction() == 2) {
        ClickableSpan localClickableSpan = findSpanAt(paramTextView, paramSpannable, paramMotionEvent);
        // Moving off the pressed span cancels the press. The tint and selection are cleared, and
        // the later lift will not click.
        if ((this.pressedSpan != null) && (localClickableSpan != this.pressedSpan)) {
          if (this.pressedHighlight != null)
          {
            paramSpannable.removeSpan(this.pressedHighlight);
            this.pressedHighlight = null;
          }
          this.pressedSpan = null;
          Selection.removeSelection(paramSpannable);
        }
      } else {
        if (this.pressedSpan != null) {
          if (this.pressedHighlight != null)
          {
            paramSpannable.removeSpan(this.pressedHighlight);
            this.pressedHighlight = null;
          }
          // The superclass performs the click only when the press was not cancelled by a move.
          super.onTouchEvent(paramTextView, paramSpannable, paramMotionEvent);
        }
        this.pressedSpan = null;
        Selection.removeSelection(paramSpannable);
      }

      return this.touchActive;
    }

    /**
     * Converts the touch point to a text offset, allowing for padding and scroll. Returns the
     * first span of spanClass at that offset, or null if there is none.
     */
    private T findSpanAt(TextView paramTextView, Spannable paramSpannable, MotionEvent paramMotionEvent)
    {
      int i = paramTextView.getTotalPaddingLeft();
      int j = paramTextView.getTotalPaddingTop();
      int k = (int)paramMotionEvent.getX() - i + paramTextView.getScrollX();
      int m = (int)paramMotionEvent.getY() - j + paramTextView.getScrollY();
      Layout localLayout = paramTextView.getLayout();
      int n = localLayout.getLineForVertical(m);
      int i1 = localLayout.getOffsetForHorizontal(n, k);
      ClickableSpan[] arrayOfClickableSpan = (ClickableSpan[])paramSpannable.getSpans(i1, i1, this.spanClass);
      return arrayOfClickableSpan.length > 0 ? (T)arrayOfClickableSpan[0] : null;
    }
  }

  public static abstract interface SpanClickListener
  {
    public abstract void onPrimaryClick();

    public abstract void onSecondaryClick();
  }
}
