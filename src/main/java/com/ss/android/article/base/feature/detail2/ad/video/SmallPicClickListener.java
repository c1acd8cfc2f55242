/*
 * Handles a tap on the whole small-picture ad. A download-type ad, which has a holder, goes to the
 * holder's start action, and any other ad opens its open or web URL through AdClickHandler with a
 * detail_ad click event.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.view.View;

import com.ss.android.ad.model.AdClickHandler;
import com.ss.android.ad.model.BaseAd;

class SmallPicClickListener implements View.OnClickListener {
    final SmallPicAdView adView;
    final BaseAd ad;

    SmallPicClickListener(SmallPicAdView adView, BaseAd ad) {
        this.adView = adView;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (adView.holder != null) {
            adView.holder.startDownload();
        } else {
            AdClickHandler.ClickListener event = new AdClickHandler.ClickListener(adView.getContext(), "detail_ad",
                    "click", ad.mId, ad.mLogExtra);
            AdClickHandler.openAdUrl(adView.getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, event);
        }
    }
}
