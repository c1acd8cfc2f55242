package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;

/**
 * View helpers of the feed and detail screens: count formatting, margins and paddings, image
 * resets, the night-mode look of texts and icons, and the empty-list view.
 */
public class ViewUtils {

    /** Alpha of icons and texts while night mode is on. */
    private static final float NIGHT_ALPHA = 0.5f;

    /** 12345 becomes "1.2万", 123456789 "1.2亿"; smaller counts stay as they are. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 100000000) {
            return trim(count / 10000f) + "万";
        }
        return trim(count / 100000000f) + "亿";
    }

    private static String trim(float value) {
        String text = String.format(java.util.Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    private static int dimen(Resources res, int resId) {
        return resId == 0 ? 0 : res.getDimensionPixelOffset(resId);
    }

    /** Sets the margins to the given dimension resources (0 means no margin). */
    public static void setMargins(View view, int leftRes, int topRes, int rightRes, int bottomRes) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        Resources res = view.getResources();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(dimen(res, leftRes), dimen(res, topRes), dimen(res, rightRes), dimen(res, bottomRes));
        view.setLayoutParams(lp);
    }

    /** Sets the margins in dp. */
    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        com.ss.android.common.util.ViewUtils.setMargins(view, left, top, right, bottom);
    }

    /** Sets the padding in px; -3 keeps a side. */
    public static void updatePadding(View view, int left, int top, int right, int bottom) {
        com.ss.android.common.util.ViewUtils.updatePadding(view, left, top, right, bottom);
    }

    /** Clears the picture of a recycled image view before it is bound again. */
    public static void resetImage(View view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI((Uri) null);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    /** Crops an avatar image to a circle. */
    public static void setupAvatarView(View view) {
        if (view instanceof DraweeView && ((DraweeView) view).hasHierarchy()
                && ((DraweeView) view).getHierarchy() instanceof GenericDraweeHierarchy) {
            ((GenericDraweeHierarchy) ((DraweeView) view).getHierarchy()).setRoundingParams(RoundingParams.asCircle());
        }
    }

    /** Lets the links in the text be clicked. */
    public static void setTextClickable(TextView textView) {
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Shows at most lines lines, ending with an ellipsis. */
    public static void setEllipsizeLines(TextView textView, int lines) {
        if (textView != null) {
            textView.setMaxLines(lines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /** Dims the view while it is pressed. */
    public static void setPressEffect(View view) {
        com.ss.android.common.util.ViewUtils.addTouchFeedback(view);
    }

    /** Gives the view the look of the current day/night mode. */
    public static void applyTheme(View view) {
        if (view != null) {
            view.setAlpha(AppData.getInstance().isNightMode() ? NIGHT_ALPHA : 1f);
        }
    }

    /** Tints the compound drawables of the text with its text colour in night mode. */
    public static void applyDrawableTint(TextView textView) {
        if (textView == null) {
            return;
        }
        boolean night = AppData.getInstance().isNightMode();
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable == null) {
                continue;
            }
            if (night) {
                drawable.mutate().setColorFilter(textView.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
            } else {
                drawable.clearColorFilter();
            }
        }
    }

    /** The first floating action button in the view tree under root, or null. */
    public static FloatingActionButton findFloatingActionButton(View root) {
        if (root instanceof FloatingActionButton) {
            return (FloatingActionButton) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                FloatingActionButton found = findFloatingActionButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The "no network" empty view with a retry button, added to root; null without a root. */
    public static NoDataView createNoDataView(View root, View.OnClickListener retryListener) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        Context context = root.getContext();
        return NoDataViewFactory.createView(context, (ViewGroup) root,
                NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_NETWORK),
                NoDataViewFactory.EmptyViewHint.create(context.getString(com.ss.android.article.base.R.string.not_network_tip)),
                NoDataViewFactory.ButtonOption.create(new NoDataViewFactory.ButtonAction(
                        context.getString(com.ss.android.article.base.R.string.click_to_retry), retryListener)));
    }
}
