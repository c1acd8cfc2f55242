package com.ss.android.newmedia.feature;

import com.ss.android.newmedia.AppConstants;

/**
 * Provider type the news-media layer registers with the module system: gives other modules the
 * app data object and the app id passed to the SDK module.
 */
public interface NewMediaService {
    AppConstants getAppConstants();

    String getSdkAppId();
}
