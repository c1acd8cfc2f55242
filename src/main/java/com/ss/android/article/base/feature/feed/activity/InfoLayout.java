/*
 * Builds a horizontal row of six single-line texts, a stretching spacer, then the dislike and more
 * icons, all created in code. bindView first clears the row with reset, then writes the set,
 * non-empty parts into the text slots in a fixed order (label, source, digg, comment, time,
 * recommend reason), so the visible texts sit together on the left with no holes. The two icons
 * are shown or hidden by their own flag bits, and their click listeners are set from outside.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The info row under a feed cell's title: source, label, counts, time and recommend reason as
 * small texts in one line, then the dislike ("x") and more buttons at the end. What to show
 * comes in an {@link InfoModel} whose flag bits name the parts that are set.
 */
public class InfoLayout extends LinearLayout {

    /** What one info row shows. */
    public static class InfoModel {
        /**
         * Bit flags to be combined in flags; each bit says whether a part is shown.
         */
        public static final int FLAG_SOURCE = 0x1;
        public static final int FLAG_COMMENT = 0x2;
        public static final int FLAG_RECOMMEND_REASON = 0x4;
        public static final int FLAG_TIME = 0x8;
        public static final int FLAG_LABEL = 0x10;
        public static final int FLAG_DISLIKE = 0x40;
        public static final int FLAG_SOURCE_ICON = 0x80;
        public static final int FLAG_DIGG = 0x200;
        public static final int FLAG_MORE = 0x400;

        public int flags;
        public String source;
        public int sourceIcon;
        public String avatarUrl;
        public String label;
        public String commentText;
        public String diggText;
        public String time;
        public String recommendReason;

        /**
         * Each call returns a new instance.
         */
        public static InfoModel obtain() {
            return new InfoModel();
        }
    }

    /** The same model, as the title pre-draw listeners fill it. */
    public static class Params extends InfoModel {
        public static Params obtain() {
            return new Params();
        }
    }

    /**
     * The dislike icon, also exposed as touchTarget below.
     */
    public final ImageView popIcon;
    /** The small dislike button, whose touch area the cell widens. */
    public final View touchTarget;
    private final ImageView moreIcon;
    /**
     * Text slots filled from index 0 by show; six slots match the six text parts bindView can
     * show.
     */
    private final TextView[] texts = new TextView[6];
    private int sourceIconHeight;
    private int sourceIconMaxWidth;

    public InfoLayout(Context context) {
        this(context, null);
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < texts.length; i++) {
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            // The 6dp right padding is the gap between neighbouring texts.
            text.setPadding(0, 0, dp(6), 0);
            text.setVisibility(GONE);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            texts[i] = text;
        }
        View space = new View(context);
        // Zero width with weight 1 makes the spacer take the free width, pushing both icons to the
        // row's end.
        addView(space, new LayoutParams(0, 1, 1f));
        popIcon = new ImageView(context);
        popIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        popIcon.setVisibility(GONE);
        addView(popIcon, new LayoutParams(dp(20), dp(20)));
        // The same view as popIcon, not a separate one.
        touchTarget = popIcon;
        moreIcon = new ImageView(context);
        moreIcon.setImageResource(android.R.drawable.ic_menu_more);
        moreIcon.setVisibility(GONE);
        addView(moreIcon, new LayoutParams(dp(20), dp(20)));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6dp at density 2.625 is 15.75 + 0.5, which gives 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setSourceIconHeight(int height) {
        this.sourceIconHeight = height;
    }

    public void setSourceIconMaxWidth(int width) {
        this.sourceIconMaxWidth = width;
    }

    public void setCommonTxtPaintTypeFace(Typeface typeface) {
        for (TextView text : texts) {
            text.setTypeface(typeface);
        }
    }

    public void setDislikeOnClickListener(View.OnClickListener listener) {
        popIcon.setOnClickListener(listener);
    }

    public void setMoreActionClickListener(View.OnClickListener listener) {
        moreIcon.setOnClickListener(listener);
    }

    /** Shows the parts the model's flags name, in a fixed order. */
    public void bindView(InfoModel model) {
        // Clearing first keeps a reused row from still showing parts of the last model it was
        // bound to.
        reset();
        if (model == null) {
            return;
        }
        // i is the next free slot; each show call moves it on only when it fills a slot. For flags
        // FLAG_SOURCE | FLAG_TIME, the source goes to slot 0 and the time to slot 1.
        int i = 0;
        i = show(i, model.flags, InfoModel.FLAG_LABEL, model.label);
        i = show(i, model.flags, InfoModel.FLAG_SOURCE, model.source);
        i = show(i, model.flags, InfoModel.FLAG_DIGG, model.diggText);
        i = show(i, model.flags, InfoModel.FLAG_COMMENT, model.commentText);
        i = show(i, model.flags, InfoModel.FLAG_TIME, model.time);
        show(i, model.flags, InfoModel.FLAG_RECOMMEND_REASON, model.recommendReason);
        popIcon.setVisibility((model.flags & InfoModel.FLAG_DISLIKE) != 0 ? VISIBLE : GONE);
        moreIcon.setVisibility((model.flags & InfoModel.FLAG_MORE) != 0 ? VISIBLE : GONE);
    }

    public void bindParams(Params params) {
        // Params is an InfoModel, so binding is the same.
        bindView(params);
    }

    private int show(int index, int flags, int flag, String value) {
        // A part is skipped without taking a slot when its flag is off, its text is null or empty,
        // or all slots are used.
        if ((flags & flag) == 0 || TextUtils.isEmpty(value) || index >= texts.length) {
            return index;
        }
        texts[index].setText(value);
        texts[index].setVisibility(VISIBLE);
        return index + 1;
    }

    /** Clears every part, ready for the next bind. */
    public void reset() {
        for (TextView text : texts) {
            text.setText(null);
            text.setVisibility(GONE);
        }
        popIcon.setVisibility(GONE);
        moreIcon.setVisibility(GONE);
    }
}
