package com.ss.android.common;

import android.content.Context;

/**
 * What the application tells the shared libraries (AppLog, network, crash reports) about itself:
 * its identity, version, channel, device id and A/B test state.
 */
public interface AppContext {
    Context getContext();

    String getVersion();

    String getAppName();

    String getAppId();

    String getAppTag();

    String getChannel();

    String getFullChannel();

    int getVersionCode();

    /**
     * The device id the app read from the phone ("" when unavailable). Not named getDeviceId,
     * which Context declares with another type since API 34.
     */
    String getAppDeviceId();

    int getAid();

    int getUpdateVersionCode();

    int getPackageVersionCode();

    String getPackageVersionName();

    String getClientTag();

    long getClientFlags();

    String getTagVersion();

    String getTagGroup();

    String getTagFeature();

    String getAbClient();

    long getAbFlag();

    String getAbVersion();

    String getAbGroup();

    String getAbFeature();
}
