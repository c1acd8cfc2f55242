/*
 * Bottom bar of a feed cell with two mutually exclusive modes. Style 0 shows watch, digg and
 * comment counts plus a pgc avatar and name, and style 1 shows an ad name and an ad button.
 * setStyle picks the mode and toggles visibility. The text, URL and click setters then act only on
 * views of the current style, so setStyle should run before them. A PgcNameWidthListener on the
 * name view caps its width against the watch count text whenever the name resizes.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.SizeChangedListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.ui.ad.AdButtonFeedLayout;
import com.ss.android.common.ui.view.ComponentView;
import com.ss.android.image.AsyncImageView;

public class FeedCellBottomView  extends ComponentView {

    /**
     * Package-private, like pgcNameText, because PgcNameWidthListener reads both to compute the
     * name's maximum width.
     */
    TextView watchCountText;
    private TextView dankamuText;
    private TextView commentText;
    SizeMonitorTextView pgcNameText;
    private TextView adNameText;
    public AdButtonFeedLayout adButtonFeedLayout;
    private TextView adButtonLabel;
    private ImageView moreButton;
    private AsyncImageView pgcAvatar;
    /**
     * Holds only 0 or 1 after setStyle; before any setStyle call it is the int default 0, so the
     * count setters already apply.
     */
    private int style;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    protected SizeChangedListener sizeChangedListener = new PgcNameWidthListener(this);

    public FeedCellBottomView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate( AppResources.LayoutRes.feed_cell_bottom_layout, this, true);
        watchCountText = (TextView) findViewById(AppResources.IdRes.watchTxtView);
        dankamuText  = (TextView) findViewById(AppResources.IdRes.dankamuTxtView);
        commentText = (TextView) findViewById(AppResources.IdRes.commentTxtView);
        moreButton = (ImageView) findViewById( AppResources.IdRes.img_more);

        pgcAvatar = (AsyncImageView) findViewById(AppResources.IdRes.video_follow_pgc_avatar);
        pgcNameText = (SizeMonitorTextView) findViewById(AppResources.IdRes.video_follow_pgc_name);
        pgcNameText.setSizeChangedListener(sizeChangedListener);

        //广告相关
        adNameText = (TextView) findViewById(AppResources.IdRes.ad_name);
        adButtonLabel = (TextView) findViewById(AppResources.IdRes.ad_button_feed_label);
        adButtonFeedLayout = (AdButtonFeedLayout) findViewById(AppResources.IdRes.ad_button_feed);
    }

    public void setStyle(int style) {
        // Out-of-range values fall back to 0; for example, setStyle(3) behaves as setStyle(0).
        if (0 <= style && style <= 1) {
            this.style = style;
        } else {
            this.style = 0;
        }

        // A one-element array holds the visibility, so the same slot is reused for the second
        // group below.
        int[] styles = {this.style == 0 ? View.VISIBLE : View.GONE};
        View[] views = {watchCountText, dankamuText, commentText, pgcAvatar, pgcNameText};
        for (View v : views) {
            UIUtils.setViewVisibility(v, styles[0]);
        }
        // For style 1 the groups flip: the count and pgc views become GONE and the ad views become
        // VISIBLE.
        styles[0] = this.style == 1 ? View.VISIBLE : View.GONE;
        views = new View[] {adNameText, adButtonLabel, adButtonFeedLayout};
        for (View v : views) {
            UIUtils.setViewVisibility(v, styles[0]);
        }
    }

    /**
     * diggCountText is shown in dankamuText. An empty argument leaves the previous text in place
     * instead of clearing it, and in style 1 nothing is set at all.
     */
    public void setBottomTexts(String watchCountText, String diggCountText, String commentCountText, String pgcName) {
        if (style == 0) {
            if (!StringUtils.isEmpty(watchCountText)){
                // The watch and digg counts get the special_symbol_dot string appended; the
                // comment count and the name do not.
                UIUtils.setText(this.watchCountText,
                        watchCountText + getContext().getString(AppResources.StringRes.special_symbol_dot));
            }
            if (!StringUtils.isEmpty(diggCountText)){
                UIUtils.setText(this.dankamuText,
                        diggCountText + getContext().getString(AppResources.StringRes.special_symbol_dot));
            }
            if (!StringUtils.isEmpty(commentCountText)){
                UIUtils.setText(this.commentText, commentCountText);
            }
            if (!StringUtils.isEmpty(pgcName)) {
                UIUtils.setText(this.pgcNameText, pgcName);
            }
        }
    }

    public void setWatchCountText(String text) {
        if (style == 0 && !StringUtils.isEmpty(text)) {
            UIUtils.setText(this.watchCountText, text + getContext().getString(AppResources.StringRes.special_symbol_dot));
        }
    }

    public void setPgcImgUrl(String url) {
        if (style == 0 && !StringUtils.isEmpty(url)) {
            pgcAvatar.setUrl(url);
        }
    }

    public void setAdNameTxt(String text) {
        if (style == 1 && !StringUtils.isEmpty(text)) {
            adNameText.setText(text);
        }
    }

    /**
     * A null listener is ignored, so this cannot clear a listener that is already set.
     */
    public void setMoreClickListener(OnClickListener listener) {
        if (listener!= null) {
            moreButton.setOnClickListener(listener);
        }
    }

    public void setPgcClickListener(OnClickListener listener) {
        if (listener != null) {
            pgcAvatar.setOnClickListener(listener);
            // The name view is skipped in style 1, where setStyle hid it; the avatar gets the
            // listener in either style.
            if (style != 1) {
                pgcNameText.setOnClickListener(listener);
            }
        }
    }

}
