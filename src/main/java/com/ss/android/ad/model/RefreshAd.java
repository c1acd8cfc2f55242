package com.ss.android.ad.model;

/**
 * The refresh tip ad under the name the list fragment uses; AdModel.fromJson makes these.
 */
public class RefreshAd extends AdModel {
}
