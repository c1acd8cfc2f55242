/*
 * Top bar of the article detail page: it inflates its layout, routes taps on the back, more,
 * author avatar, close, address and info-back children through one TitleBarClickListener built
 * with this bar, and lets callers restyle, retheme and fill in a pgc author section.
 * setTitleBarStyle and applyTheme both set icons and backgrounds, so whichever runs last wins;
 * applyTheme runs once at the end of construction. The pgc section slides and fades in or out
 * through showPgcLayout and hidePgcLayout, with the running animator stored as the layout's tag.
 * setPgcName shrinks the text size until the name fits beside the avatar.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.SafetyEditText;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.ripple.compat.ThemeUtils;

/**
 * Title bar
 */
public class DetailTitleBar extends RelativeLayout {

    private TextView backButton;
    ImageView closeAllWebpageButton;
    private TextView moreButton;
    private View infoTitleBar;
    private View titleBarDivider;
    private SafetyEditText addressEdit;
    private NightModeAsyncImageView originalAuthorAvatar;
    private TextView deleteHint;
    View pgcLayout;
    private TextView pgcName;
    /**
     * Width available to the pgc name; 0 means not yet computed, and setPgcName computes it on
     * first use.
     */
    private int pgcNameMaxWidth;
    private NightModeAsyncImageView pgcAvatar;
    private TextView infoTitle;
    private TextView infoBack;

    /**
     * Static, so every title bar shares one decelerate interpolator for both the show and hide
     * animations.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();
    TitleBarActionListener actionListener;
    TitleBarCallback titleBarCallback;

    /**
     * Built in the field initializer, so it exists before initViews attaches it to the clickable
     * children.
     */
    private ThrottledClickListener clickListener = new TitleBarClickListener(this);

    public DetailTitleBar(Context context) {
        this(context, null);
    }

    public DetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.LayoutRes.material_detail_title_bar, this);
        // Elevation of 4dp converted to pixels for the current display.
        ViewCompat.setElevation(this, UIUtils.dip2Px(getContext(), 4));
        backButton = (TextView) findViewById(AppResources.IdRes.back);

        backButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(getContext(), AppResources.DrawableRes.material_ic_arrow_back_white), null, null, null);
        backButton.setOnClickListener(clickListener);

        moreButton = (TextView) findViewById(AppResources.IdRes.top_more_title);
        // The left-side icon set here is replaced when applyTheme, at the end of initViews, puts
        // the icon on the right and clears the left.
        moreButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(getContext(), AppResources.DrawableRes.material_ic_more_vert), null,
                null, null);
        moreButton.setOnClickListener(clickListener);

        originalAuthorAvatar = (NightModeAsyncImageView) findViewById(AppResources.IdRes
                .original_author_avatar);
        originalAuthorAvatar.setOnClickListener(clickListener);

        titleBarDivider = findViewById(AppResources.IdRes.title_bar_divider);
        closeAllWebpageButton = (ImageView) findViewById(AppResources.IdRes.close_all_webpage);
        closeAllWebpageButton.setOnClickListener(clickListener);

        addressEdit = (SafetyEditText) findViewById(AppResources.IdRes.address_edit);
        addressEdit.setOnClickListener(clickListener);

        infoTitleBar = findViewById(AppResources.IdRes.info_title_bar);
        infoTitle = (TextView) infoTitleBar.findViewById(AppResources.IdRes.info_title);
        infoBack = (TextView) infoTitleBar.findViewById(AppResources.IdRes.info_back);
        infoBack.setOnClickListener(clickListener);

        // pgcAvatar and pgcName are looked up from the whole bar and get no click listener here;
        // taps on the section go through setPgcClickListener.
        pgcLayout = findViewById(AppResources.IdRes.pgc_layout);
        pgcAvatar = (NightModeAsyncImageView) findViewById(AppResources.IdRes.img_pgc_avatar);
        pgcName = (TextView) findViewById(AppResources.IdRes.txt_pgc_name);

        applyTheme();
    }

    public void setOnChildViewClickCallback(TitleBarActionListener listener) {
        actionListener = listener;
    }

    public void setTitleBarStyle(TitleBarStyle style) {
        // PIC_NATIVE and PIC_WEB fall to the default branch and leave the bar unchanged.
        switch (style) {
            case NORMAL:
                setBackgroundResource(AppResources.DrawableRes.detail_bg_titlebar);
                backButton.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.btn_back, 0,
                        0, 0);
                moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(getContext(),
                        AppResources.DrawableRes.material_ic_more_vert), null);
                // The raw 0 passed here is View.VISIBLE, and the 8 used below is View.GONE.
                UIUtils.setViewVisibility(titleBarDivider, 0);
                break;
            case DELETED:
                setBackgroundResource(AppResources.DrawableRes.detail_bg_titlebar);
                // Unlike NORMAL, the deleted style uses a black back arrow and hides the close,
                // more, pgc, author avatar, delete hint and info title bar views.
                backButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils
                        .getDrawable(getContext(), AppResources.DrawableRes.material_ic_arrow_back_black), null, null, null);
                UIUtils.setViewVisibility(titleBarDivider, 0);
                UIUtils.setViewVisibility(closeAllWebpageButton, 8);
                UIUtils.setViewVisibility(moreButton, 8);
                UIUtils.setViewVisibility(pgcLayout, View.GONE);
                UIUtils.setViewVisibility(originalAuthorAvatar, View.GONE);
                UIUtils.setViewVisibility(deleteHint, View.GONE);
                UIUtils.setViewVisibility(infoTitleBar, View.GONE);
                // Tint is applied after the new drawable is set, so it affects the black arrow
                // rather than the previous icon.
                ViewUtils.applyDrawableTint(backButton);
                break;
            default:
                break;
        }
    }

    public void applyTheme() {
        // Every resource goes through ThemeUtils.getResId or getColor with false, and the bar ends
        // with the material_red color as its background, replacing any style background set
        // earlier.
        backButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(getContext(),
                        ThemeUtils.getResId(AppResources.DrawableRes.material_ic_arrow_back_white, false)), null,
                null, null);
        ViewUtils.applyDrawableTint(backButton);
        moreButton.setCompoundDrawablesWithIntrinsicBounds
                (null, null, DrawableUtils.getDrawable(getContext(), ThemeUtils.getResId(AppResources.DrawableRes.material_ic_more_vert, false)), null);
        titleBarDivider.setBackgroundResource(ThemeUtils.getResId(AppResources.ColorRes.detail_divider,
                false));
        setBackgroundColor(ThemeUtils.getColor(getContext(), AppResources.ColorRes.material_red, false));
        // color holds a color resource id, not a color value; the next line resolves it through
        // getColor.
        int color = ThemeUtils.getResId(AppResources.ColorRes.detail_title_bar_url, false);
        infoTitle.setTextColor(getContext().getResources().getColor(color));
        infoBack.setTextColor(getContext().getResources().getColorStateList(
                ThemeUtils.getResId(AppResources.DrawableRes.btn_detail_title_bar_back, false)));
        infoTitleBar.setBackgroundResource(
                ThemeUtils.getResId(AppResources.DrawableRes.detail_bg_titlebar, false));
        pgcName.setTextColor(getResources().getColor(AppResources.ColorRes.white));

        {
            pgcAvatar.setNightMode(false);
            RoundingParams roundingParams = pgcAvatar.getHierarchy().getRoundingParams();
            // Keeps the RGB of ssxinxian1 and forces the alpha to 0x80: masking with 0xFFFFFF
            // drops the original alpha before 0x80000000 is ORed in, so 0xFFAABBCC becomes
            // 0x80AABBCC; the border width is 1dp in pixels.
            roundingParams.setBorder(getResources().getColor(AppResources.ColorRes.ssxinxian1) & 0xFFFFFF
                            | 0x80000000,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                            .getDisplayMetrics
                            ()));
            // The changed rounding params are written back to the hierarchy so the new border
            // takes effect.
            pgcAvatar.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void setMoreBtnVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so neighbouring children do not
        // shift.
        UIUtils.setViewVisibility(moreButton, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInfoTitle(String title) {
        infoTitle.setText(title);
    }

    public void setInfoTitleBarVisibility(boolean show) {
        UIUtils.setViewVisibility(infoTitleBar, show ? View.VISIBLE : View.GONE);
    }

    public void showBackButton() {
        // Posts a TitleBarShowTask on the close-all-webpage button 300 ms later, and only when
        // that button exists and is not already visible.
        if (closeAllWebpageButton != null && closeAllWebpageButton.getVisibility() != View.VISIBLE) {
            closeAllWebpageButton.postDelayed(new TitleBarShowTask(this), 300);
        }
    }

    public void setPgcName(CharSequence nameText) {
        // Computed on first call from the layout's laid-out width minus avatar size and name
        // margin; for example, 300px minus a 40px avatar and an 8px margin gives 252px. Only a
        // result of exactly 0 is recomputed on later calls.
        if (pgcNameMaxWidth == 0) {
            pgcNameMaxWidth = pgcLayout.getWidth()
                    - getResources().getDimensionPixelSize(AppResources.DimenRes
                    .detail_pgc_avatar_size)
                    - getResources().getDimensionPixelSize(AppResources.DimenRes
                    .detail_pgc_name_margin_left);
        }
        TextPaint paint = pgcName.getPaint();
        int length = nameText.length();
        float textSize = paint.getTextSize();
        // Lowers the paint's text size by 1px per step until the whole name measures within the
        // limit; the size is changed on pgcName's own paint, so the next name starts from the
        // already reduced size.
        while (paint.measureText(nameText, 0, length) > pgcNameMaxWidth) {
            textSize -= 1;
            // Stopping at zero keeps a non-positive width limit from looping forever; an empty
            // name measures 0 and skips the loop.
            if (textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }
        pgcName.setText(nameText);
    }

    public void setPgcAvatar(Uri imageUrl) {
        pgcAvatar.setImageURI(imageUrl);
    }

    public void setPgcClickListener(OnClickListener listener) {
        pgcLayout.setOnClickListener(listener);
    }

    public void showPgcLayout() {
        ViewAnimator.cancelAnimation(pgcLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides from one layout height above its place down to 0 while fading in, over 360 ms; a
        // 48px layout moves from -48 to 0.
        Animator inAnimator = ViewAnimator.translateY(pgcLayout, -pgcLayout.getHeight(), 0);
        Animator showAnimator = ViewAnimator.fadeIn(pgcLayout);
        animatorSet.addListener(new TitleBarShowListener(this));
        animatorSet.playTogether(inAnimator, showAnimator);
        animatorSet.setDuration(360);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
        // The running set is kept as pgcLayout's tag.
        pgcLayout.setTag(animatorSet);
    }

    public void hidePgcLayout() {
        ViewAnimator.cancelAnimation(pgcLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirrors showPgcLayout: moves from 0 up to minus the height while fading out, with
        // TitleBarHideListener attached to the set.
        Animator outAnimator = ViewAnimator.translateY(pgcLayout, 0, -pgcLayout.getHeight());
        Animator hideAnimator = ViewAnimator.fadeOut(pgcLayout);
        animatorSet.addListener(new TitleBarHideListener(this));
        animatorSet.playTogether(outAnimator, hideAnimator);
        animatorSet.setDuration(360);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
        pgcLayout.setTag(animatorSet);
    }


    /**
     * Empty body; calling it has no effect.
     */
    public void reset() {
    }

    public enum TitleBarStyle {
        NORMAL,
        PIC_NATIVE,
        PIC_WEB,
        DELETED
    }

    public interface TitleBarActionListener {
        void onBackClicked();
        void onAddressEditClicked(View addressEdit);
        void onMoreClicked();
        void onCloseAllWebpageClicked();
        void onPgcLayoutClicked();
    }

    public interface TitleBarCallback {
        void onAction();
    }

}
