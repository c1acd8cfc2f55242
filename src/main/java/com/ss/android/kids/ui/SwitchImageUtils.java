/*
 * Shows the open or close switch image on an ImageView according to a boolean, and ignores a null
 * view.
 */
package com.ss.android.kids.ui;

import android.widget.ImageView;

import com.ss.android.article.base.AppResources;

/**
 * 设置开关的图片
 */
public class SwitchImageUtils {

    /**
     * 根据真假关系转换图片
     */
    public static void setSwitchState(ImageView imageView, boolean isChecked) {
        if (imageView != null) {
            imageView.setImageResource(isChecked ? AppResources.DrawableRes.kid_parent_open : AppResources.DrawableRes.kid_parent_close);
        }
    }
}
