/*
 * Builds styled text by appending strings to a SpannableStringBuilder and applying spans from a
 * stack of marks. Each span runs from its recorded start to the current text length at the moment
 * it is closed.
 */
package com.ss.android.account.helper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedList;

public class SpanTextBuilder {
    private final SpannableStringBuilder builder=new SpannableStringBuilder();
    private final LinkedList<SpanMark> spanStack=new LinkedList<>();

    public SpanTextBuilder append(String text){
        builder.append(text);
        return this;
    }

    public SpanTextBuilder closeSpan(){
        // Needs at least one mark on the stack, since removeLast throws NoSuchElementException
        // when it is empty; marks close last-in first-out.
        SpanMark topMark=spanStack.removeLast();
        builder.setSpan(topMark.span,topMark.start,builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Closes the remaining marks innermost first, so each one covers everything appended after
        // its start.
        while(!spanStack.isEmpty()){
            closeSpan();
        }
        return builder;
    }

    private static final class SpanMark {
        int start;
        Object span;
    }
}
