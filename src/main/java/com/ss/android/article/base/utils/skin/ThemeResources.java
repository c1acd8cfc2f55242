package com.ss.android.article.base.utils.skin;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * The loaded skin: images by index and tab title colours (0 normal, 1 pressed), filled by
 * SessionManager.load().
 */
public class ThemeResources {

    public static final SparseArray<Drawable> drawables = new SparseArray<Drawable>();
    public static final SparseArray<Integer> colors = new SparseArray<Integer>();
}
