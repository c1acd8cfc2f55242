package com.ss.android.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder whose appends chain, with appendSpan for a styled piece of text.
 */
public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder() {
        super();
    }

    public SpannableBuilder(CharSequence text) {
        super(text);
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends text with the span covering just that text.
     */
    public SpannableBuilder appendSpan(CharSequence text, Object span) {
        int start = length();
        super.append(text);
        if (span != null && length() > start) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
