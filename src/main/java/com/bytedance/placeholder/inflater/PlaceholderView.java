/*
 * View type whose full class name is the layout tag that the placeholder factory replaces; install
 * attaches that factory to a cloned inflater.
 */
package com.bytedance.placeholder.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class PlaceholderView extends View {

    public static final String TAG = PlaceholderView.class.getName();

    public PlaceholderView(Context context) {
        super(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ViewCreator {
        View createView(String moduleName, String viewName, Context context, AttributeSet attrs);
    }

    public interface InflaterCallback {
        void apply(LayoutInflater inflater, LayoutInflater.Factory factory);
    }

    /**
     * Clones the inflater in its own context so the given one stays unchanged, then lets the
     * callback attach the factory. Null input or a null clone returns the original inflater.
     */
    public static LayoutInflater install(final LayoutInflater inflater, final InflaterCallback callback) {
        if (null == inflater || null == callback) {
            return inflater;
        }

        LayoutInflater newInflater = inflater.cloneInContext(inflater.getContext());
        if (null != newInflater) {
            callback.apply(newInflater, new PlaceholderInflaterFactory());
            return newInflater;
        }

        return inflater;
    }
}
