package com.ss.android.article.base.feature.detail2.ad.video;

import android.view.View;

import com.ss.android.ad.model.AdLauncher;
import com.ss.android.ad.model.BaseAd;

class LargePicClickListener implements View.OnClickListener {
    final LargePicAdView adView;
    final BaseAd ad;

    LargePicClickListener(LargePicAdView adView, BaseAd ad) {
        this.adView = adView;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (adView.holder != null) {
            adView.holder.startDownload();
        } else {
            AdLauncher.AdEvent event = new AdLauncher.AdEvent(adView.getContext(), "detail_ad",
                "click", ad.mId, ad.mLogExtra);
            AdLauncher.openAd(adView.getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, event);
        }
    }
}
