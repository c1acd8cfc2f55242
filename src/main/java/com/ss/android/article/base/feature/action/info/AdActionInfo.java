/*
 * Carries a feed ad to the action panel; the constructor sets the inherited type to Ad.
 */
package com.ss.android.article.base.feature.action.info;

import com.ss.android.article.base.feature.model.AdModel;

/**
 * Action record for a feed ad.
 */
public class AdActionInfo extends ActionInfo {

    public final AdModel ad;

    public AdActionInfo(AdModel ad) {
        this.type = ActionType.Ad;
        this.ad = ad;
    }
}
