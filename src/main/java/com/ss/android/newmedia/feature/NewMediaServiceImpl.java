package com.ss.android.newmedia.feature;

import com.ss.android.newmedia.AppConstants;

/**
 * NewMediaService backed by the process-wide AppConstants and SdkModule.
 */
public class NewMediaServiceImpl implements NewMediaService {
    @Override
    public AppConstants getAppConstants() {
        return AppConstants.getInstance();
    }

    @Override
    public String getSdkAppId() {
        return SdkModule.getAppId();
    }
}
