/*
 * Loads the app's numeric font from assets once and applies it to the digits of an episode count
 * label.
 */
package com.ss.android.kids.ui.font;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.ss.android.common.app.BaseApplication;

import ui.span.CustomTypefaceSpan;

public class TypefaceHelper {
    private static Typeface typeface;

    /**
     * Created on the first call from the application's assets and reused afterwards.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(
                    BaseApplication.getInstance().getAssets(), "fonts/DIN_Alternate.ttf");
        }
        return typeface;
    }

    /**
     * Does nothing when view is null or count is zero or less. For 12 the text is "12集" of length
     * 3, and the span covers characters 0 and 1, so only the digits get the font while the final
     * unit character keeps the view's own.
     */
    public static void setEpisodeCountText(TextView view, int count) {
        if (view != null && count > 0) {
            String text = count + "集";
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            //span设置到counter，不包含单位文字
            spannable.setSpan(new CustomTypefaceSpan("",
                            TypefaceHelper.getTypeface()), 0,
                    spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannable);
        }
    }
}
