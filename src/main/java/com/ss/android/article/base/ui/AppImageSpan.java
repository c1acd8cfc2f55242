/*
 * An ImageSpan whose two constructors both swap the caller's context for its application context
 * before passing it, with the drawable resource id, to ImageSpan.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * 封装一个ImageSpan, 针对于 context 的问题, 防止内存泄露以及保证资源正确性
 */
public class AppImageSpan extends ImageSpan {

    public AppImageSpan(Context context, int resourceId) {
        super(context.getApplicationContext(), resourceId);
    }

    public AppImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context.getApplicationContext(), resourceId, verticalAlignment);
    }
}
