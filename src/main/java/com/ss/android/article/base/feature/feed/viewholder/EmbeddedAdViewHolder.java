/*
 * Ad holder for phone-action ads. On bind it takes the action item from the cell and, for items
 * that pass isTypeTwo with display type 2, lays the card out as a large cover image with a title
 * overlay and an ad bottom bar showing the source name and ad button. The display type also serves
 * as the base class's ad type, so only type 2 turns on the large image paths there. On recycle it
 * also hides the hint text and, once the cell has been played, hides the cover and the bottom bar.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.model.PhoneActionItem;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class EmbeddedAdViewHolder extends BaseAdViewHolder {

    /**
     * Taken from cellRef.actionAd on each bind, so it is null when the bound cell has no action
     * ad.
     */
    public PhoneActionItem actionItem;

    final View.OnClickListener clickListener = new EmbeddedAdClickListener(this);

    public EmbeddedAdViewHolder(Context context, FeedTimer feedTimer, FeedAdapterCallback feedCallback,
                                int cellType, int imageWidth, AtomicBoolean sharedFlag, View view) {
        super(context, feedTimer, feedCallback, cellType, imageWidth, sharedFlag, view);
    }

    @Override
    protected void bindCommon() {
        super.bindCommon();
        if (cellRef != null) {
            actionItem = cellRef.actionAd;
            if (actionItem != null) {
                if (actionItem.isTypeTwo()) {
                    switch (actionItem.displayType) {
                        case 2:
                            bindTypeTwo();
                            break;
                    }
                }
            }
        }
    }

    /**
     * The order matters. The large image layout is inflated before the cover, whose stub it
     * contains, and both come before the bottom bar, whose new-style margins touch coverTitle.
     * showLargeImage makes the layout visible so that getImageInfo can read the cover tag later.
     */
    private void bindTypeTwo() {
        UIUtils.setViewVisibility(titleView, 8);
        inflateLargeImage();
        inflateVideoCover();
        inflateAdBottom();
        showLargeImage();
        bindCoverImage(actionItem.coverImage);
        UIUtils.setViewVisibility(coverLayout, 0);
        UIUtils.setViewVisibility(coverTopShadow, 0);
        UIUtils.setViewVisibility(coverBottomShadow, 8);
        UIUtils.setText(coverTitle, actionItem.title);
        UIUtils.setViewVisibility(coverPlayIcon, 8);
        coverLayout.setBackgroundColor(ThemeUtils.getColor(context, AppResources.color.transparent, false));
        bindAuthorName();
        bindRootClick();
    }

    /**
     * An empty source name sets empty text, which clears any name left over from an earlier bind
     * of this reused holder.
     */
    private void bindAuthorName() {
        UIUtils.setViewVisibility(adBottomLayout, 0);
        UIUtils.setViewVisibility(adButton, 0);
        UIUtils.setViewVisibility(adButtonLabel, 0);
        adButton.bindAd(actionItem);
        if (cellRef != null) {
            if (!StringUtils.isEmpty(actionItem.sourceName)) {
                pgcNameText.setText(actionItem.sourceName);
            } else {
                pgcNameText.setText("");
            }
            ViewUtils.applyTheme(pgcNameText);
            pgcNameText.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Acts only after playback (playedTime above 0) of a type 2 card. A visible ad button is reset
     * and its label hidden.
     */
    private void hideCoverOnPlay() {
        if (cellRef != null && actionItem != null && cellRef.playedTime > 0L && actionItem.displayType == 2) {
            UIUtils.setViewVisibility(adBottomLayout, 8);
            UIUtils.setViewVisibility(coverLayout, 8);
            if (adButton != null && adButton.getVisibility() == 0) {
                adButton.reset();
                UIUtils.setViewVisibility(adButtonLabel, 8);
            }
        }
    }

    @Override
    protected void adjustCoverHeight() {
        if (largeImage != null && actionItem != null && actionItem.coverImage != null
                && actionItem.coverImage.isValid()) {
            // The height keeps the cover's aspect ratio at imageWidth. For example, imageWidth
            // 1000 and a 640x360 cover give 1000 * 360 / 640 = 562 after integer division. Passing
            // width 0 makes setSize leave the width unchanged.
            final int height = (imageWidth * actionItem.coverImage.mHeight) / actionItem.coverImage.mWidth;
            setSize(largeImage, 0, height);
        }
    }

    @Override
    public void onItemClick(final View view) {
        if (feedCallback != null) {
            // Passes null click params and stamps the click time only when a callback exists.
            feedCallback.onItemBind(position, view, null);
            appData.lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void bindRootClick() {
        super.bindRootClick();
        // setClick skips bottomLayout while it is null.
        setClick(bottomLayout, clickListener);
    }

    @Override
    protected int getAdType() {
        return actionItem != null ? actionItem.displayType : 0;
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        UIUtils.setViewVisibility(hintText, 8);
        // Runs after the base reset. The cover and bottom bar hidden here stay hidden until the
        // next type 2 bind makes them visible again.
        hideCoverOnPlay();
    }

}
