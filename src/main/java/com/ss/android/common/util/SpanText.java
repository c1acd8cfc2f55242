package com.ss.android.common.util;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * Text with one span over all of it.
 */
public class SpanText extends SpannableString {

    public SpanText(CharSequence text, Object span) {
        super(text != null ? text : "");
        if (span != null && length() > 0) {
            setSpan(span, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
