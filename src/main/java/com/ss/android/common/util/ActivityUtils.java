package com.ss.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.ref.Reference;

/**
 * Small helpers for finding the activity behind a context, safe casts, weak references and
 * shared-element views.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Walks the ContextWrapper chain and returns the first Activity, or null.
     */
    public static Activity findActivity(Context context) {
        return findActivity(context, Activity.class);
    }

    /**
     * Walks the ContextWrapper chain and returns the first context of the given class, or null.
     */
    public static <T> T findActivity(Context context, Class<T> clazz) {
        Context current = context;
        while (current != null) {
            if (clazz.isInstance(current)) {
                return clazz.cast(current);
            }
            if (!(current instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    /**
     * Returns obj as T when it is an instance of clazz, otherwise null.
     */
    public static <T> T safeCast(Object obj, Class<T> clazz) {
        return clazz.isInstance(obj) ? clazz.cast(obj) : null;
    }

    /**
     * Returns the referent, or null for a null reference.
     */
    public static <T> T get(Reference<T> ref) {
        return ref != null ? ref.get() : null;
    }

    /**
     * Returns the view to use as shared element: only a view that is attached and shown.
     */
    public static View getSharedView(View view) {
        if (view == null || view.getWindowToken() == null || !view.isShown()) {
            return null;
        }
        return view;
    }
}
