/*
 * An EditText that registers itself when its context is a LifecycleHost. On the host's onDestroy
 * it uses reflection to empty the static cache of recycled android.text.TextLine instances. The
 * field lookup happens once, in the static block, and every other lifecycle callback does nothing.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.app.LifecycleHost;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class SafetyEditText extends AppCompatEditText implements LifecycleCallback {

    /**
     * Reflected TextLine.sCached, or null when the lookup failed, in which case clearTextLineCache
     * does nothing.
     */
    private static final Field cachedTextLines;

    static {
        Field tmp = null;
        try {
            tmp = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            tmp.setAccessible(true);
        } catch (Exception e) {
        }
        cachedTextLines = tmp;
    }

    public SafetyEditText(Context context) {
        super(context);
        registerWithHost(context);
    }

    public SafetyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerWithHost(context);
    }

    public SafetyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerWithHost(context);
    }

    private void registerWithHost(Context context) {
        if (context instanceof LifecycleHost) {
            ((LifecycleHost) context).addLifecycleListener(this);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
        clearTextLineCache();
    }

    /**
     * TextLine keeps recycled instances in a static cache that can still reference
     * the text of this view, so the cache is cleared to drop those references.
     */
    public static void clearTextLineCache() {
        if (cachedTextLines == null) {
            return;
        }

        Object cachedArray = null;
        try {
            // The field is static, so no instance is passed. A read failure leaves cachedArray
            // null, and then nothing is cleared.
            cachedArray = cachedTextLines.get(null);
        } catch (Exception e) {
        }

        if (cachedArray != null) {
            // java.lang.reflect.Array lets the loop null out every slot without knowing the
            // element type.
            int length = Array.getLength(cachedArray);
            for (int i = 0; i < length; i++) {
                Array.set(cachedArray, i, null);
            }
        }
    }
}
