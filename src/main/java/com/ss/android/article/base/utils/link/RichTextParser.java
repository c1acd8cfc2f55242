/*
 * Makes web addresses in a text tappable and decides per touch whether a link or the text view
 * gets the tap. parse() scans the text with the platform WEB_URL pattern and puts a ClickableSpan
 * over each match, which sends a LinkEvent (the address as both url and text) to the helper's
 * dispatchClick. TopicMovementMethod, set on the TextView, then routes each touch either to those
 * spans or back to the view.
 */
package com.ss.android.article.base.utils.link;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Turns the web addresses in a comment or update text into links handled by a LinkSpanHelper.
 */
public class RichTextParser {

    public static CharSequence parse(Context context, String content, final LinkSpanHelper helper) {
        if (content == null) {
            return "";
        }
        SpannableString text = new SpannableString(content);
        // Without a helper no spans are added, so the text is returned as a plain SpannableString
        // with no links.
        if (helper == null) {
            return text;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            final String url = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    helper.dispatchClick(new LinkEvent(url, url));
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Lets the links of a text be tapped when linkEnabled; otherwise taps pass through to the
     * text view (and its item) as plain clicks.
     */
    public static class TopicMovementMethod extends LinkMovementMethod {

        private final boolean linkEnabled;

        public TopicMovementMethod(Context context, boolean linkEnabled) {
            this.linkEnabled = linkEnabled;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Returning false leaves the touch to the TextView itself, so a click listener on it
            // or on its row fires instead of any link.
            if (!linkEnabled) {
                return false;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // The touch point is turned into layout coordinates by removing the padding and
                // adding the scroll; for example, x 50 with 16 padding and no scroll gives 34.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return false;
                }
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                // A down or up outside every link is handed back to the view rather than consumed,
                // so taps on plain text still reach the item. Moves and cancels always go to
                // LinkMovementMethod.
                if (spans.length == 0) {
                    return false;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
