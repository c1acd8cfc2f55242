package com.ss.android.update;

import com.ss.android.config.NetConfig;

/**
 * Endpoint of the update module, on the shared API host (see com.ss.android.config.NetConfig).
 */
public final class ApiConstants {

    /** GET: the newest version of the app (version_code, version_name, whats_new, download_url). */
    public static final String CHECK_VERSION_URL = NetConfig.getApiHost() + "/check_version/v1/";

    private ApiConstants() {
    }
}
