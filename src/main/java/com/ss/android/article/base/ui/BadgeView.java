/*
 * A small text badge that shows a count up to 99, hides itself for zero or less, or draws a plain
 * dot for the value -10. Color backgrounds are never installed as backgrounds. The override turns
 * them into a tint on the badge drawable and the dot paint, while setCount swaps between the badge
 * drawable and no background through the superclass.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.ViewUtils;

public class BadgeView extends AppCompatTextView {
    private Drawable background;

    private int color;
    private int count;
    private int padding;

    private int width;
    private int height;

    private Paint paint;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTextSize(11);

        padding = ViewUtils.dpToPx(3);

        // background and paint are created before the later background calls so the override can
        // tint them; the null checks in the override cover calls made by the superclass
        // constructor before this point.
        background = getResources().getDrawable(R.drawable.bg_tag_view_red);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Keeps a color that a background from the superclass constructor already supplied;
        // otherwise the default red is used.
        if (color == 0) {
            color = getResources().getColor(R.color.material_red2);
        }
        // A color background, or the resolved color when there is none, is passed through the
        // override so the drawable and paint take it.
        Drawable backColor = getBackground();
        if (backColor instanceof ColorDrawable) {
            setBackgroundDrawable(backColor);
        } else if (backColor == null) {
            setBackgroundColor(this.color);
        }

        // 6 dp, twice the padding, so a dot of radius padding fits.
        setMinWidth(padding * 2);
        setMinHeight(padding * 2);
        setIncludeFontPadding(false);
    }

    public void setCount(int count) {
        this.count = count;
        // a count of -10 shows only a dot, drawn in onDraw
        if (this.count == -10) {
            UIUtils.setViewVisibility(this, View.VISIBLE);
            super.setBackgroundDrawable(null);
            setText("");
        } else {
            // For example, 150 shows "99". Zero or a negative count hides the badge.
            int count2 = NumberUtils.clamp(count, 0, 99);
            String text = count2 > 0 ? "" + count2 : "";
            UIUtils.setText(this, text);
            UIUtils.setViewVisibility(this, count2 > 0 ? View.VISIBLE : View.GONE);
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (d instanceof ColorDrawable) {
            color = ((ColorDrawable) d).getColor();

            if (background != null) {
                // SRC_IN keeps the drawable's shape and fills it with the color.
                background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            if (paint != null) {
                paint.setColor(color);
            }
        } else {
            super.setBackgroundDrawable(d);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot needs a known size. It is drawn centered with radius padding, before the empty
        // text.
        if (count == -10 && width > 0 && height > 0) {
            canvas.drawCircle(width / 2, height / 2, padding, paint);
        }
        super.onDraw(canvas);
    }
}
