package com.ss.android.article.base.feature.model;

/**
 * The "ad_button" of an article cell.
 */
public class ButtonAd extends BaseButtonAd {

    public ButtonAd(int type) {
        super(type);
    }
}
