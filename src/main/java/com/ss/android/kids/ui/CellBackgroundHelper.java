/*
 * Colours a feed cell and its shadow view from two parallel palettes of eight colour resources.
 * The slot is chosen from the category's index plus the cell's position, so neighbouring cells
 * cycle through the colours. The content view's layered background is reused if it has one, or the
 * default cell drawable is loaded; both of its layers are recoloured, then the shadow view's own
 * background.
 */
package com.ss.android.kids.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.kids.category.CategoryMap;

/**
 * 为 Cell 设置背景色
 */
public class CellBackgroundHelper {

    private Context context;

    /**
     * Cell fill colours. Index i here pairs with index i in shadowBackgrounds, so both arrays must
     * keep the same length and order.
     */
    private int[] cellBackgrounds = {
            AppResources.ColorRes.kid_cell_bg_1,
            AppResources.ColorRes.kid_cell_bg_2,
            AppResources.ColorRes.kid_cell_bg_3,
            AppResources.ColorRes.kid_cell_bg_4,
            AppResources.ColorRes.kid_cell_bg_5,
            AppResources.ColorRes.kid_cell_bg_6,
            AppResources.ColorRes.kid_cell_bg_7,
            AppResources.ColorRes.kid_cell_bg_8,
    };

    private int[] shadowBackgrounds = {
            AppResources.ColorRes.kid_cell_bg_shadow_1,
            AppResources.ColorRes.kid_cell_bg_shadow_2,
            AppResources.ColorRes.kid_cell_bg_shadow_3,
            AppResources.ColorRes.kid_cell_bg_shadow_4,
            AppResources.ColorRes.kid_cell_bg_shadow_5,
            AppResources.ColorRes.kid_cell_bg_shadow_6,
            AppResources.ColorRes.kid_cell_bg_shadow_7,
            AppResources.ColorRes.kid_cell_bg_shadow_8,
    };

    public CellBackgroundHelper(Context context) {
        this.context = context;
    }

    /**
     * 按分类和位置选取颜色并设置
     * @param view Cell 内容区域的 View
     * @param shadow Cell 内容的阴影 View
     * @param position 位置偏移
     * @param categoryName 分类名
     */
    public void applyCellBackground(View view, View shadow, int position, String categoryName) {
        if (view == null || shadow == null) {
            return;
        }
        int index = CategoryMap.getIndex(categoryName);
        // The slot wraps around the eight colours: category index 3 at position 6 gives (3 + 6) %
        // 8 = 1, the second colour pair.
        int finalIndex = (index + position) % cellBackgrounds.length;
        // Any exception in this block is printed and the remaining steps are skipped. That
        // includes a layer that is not a GradientDrawable and an out-of-range slot.
        try {
            Drawable bg = view.getBackground();
            // mutate() gives this view its own drawable state, so the colours set below do not
            // recolour other views that loaded the same drawable resource.
            LayerDrawable layerDrawable = (LayerDrawable) (bg != null && bg instanceof LayerDrawable ?
                    bg : ContextCompat.getDrawable(context, AppResources.DrawableRes.kid_feed_cell_bg)).mutate();

            // Layer 0 is taken as the shadow and layer 1 as the fill, so the drawable needs at
            // least two GradientDrawable layers in that order.
            GradientDrawable shadowDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
            GradientDrawable normalDrawable = (GradientDrawable) layerDrawable.getDrawable(1);

            //noinspection ConstantConditions
            shadowDrawable.setColor(ContextCompat.getColor(context, shadowBackgrounds[finalIndex]));
            normalDrawable.setColor(ContextCompat.getColor(context, cellBackgrounds[finalIndex]));
            view.setBackground(layerDrawable);

            // The separate shadow view takes the fill colour from cellBackgrounds, not the shadow
            // colour used for layer 0.
            GradientDrawable bgShadow = (GradientDrawable) shadow.getBackground().mutate();
            bgShadow.setColor(ContextCompat.getColor(context, cellBackgrounds[finalIndex]));
            shadow.setBackground(bgShadow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
