/*
 * Handles taps on the ad card and its title. When the view has an app-download helper it starts
 * the download; otherwise it builds a "detail_ad"/"click" event helper with the ad's id and log
 * extras, and opens the ad's app or web URL through AdClickHandler.
 */
package com.ss.android.article.base.feature.detail2.ad.video;

import android.view.View;

import com.ss.android.ad.model.AdClickHandler;
import com.ss.android.ad.model.BaseAd;

class AdClickListener implements View.OnClickListener {
    final AdVideoView adView;
    final BaseAd ad;

    AdClickListener(AdVideoView view, BaseAd ad) {
        this.adView = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (adView.mAdHelper != null) {
            adView.mAdHelper.startDownload();
        } else {
            AdClickHandler.ClickListener eventHelper = new AdClickHandler.ClickListener(adView.getContext(), "detail_ad", "click", ad.mId, ad.mLogExtra, 1);

            AdClickHandler.openAdUrl(adView.getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, eventHelper);
        }
    }
}
