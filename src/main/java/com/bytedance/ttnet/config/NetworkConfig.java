package com.bytedance.ttnet.config;

/**
 * The retry policy of the network layer, read from {@link TTNetConfig}; all on by default.
 */
public class NetworkConfig {

    public static boolean isRetryOnServerError() {
        return TTNetConfig.getBoolean("retry_server_error", true);
    }

    public static boolean isRetryOnNetworkLoss() {
        return TTNetConfig.getBoolean("retry_network_loss", true);
    }

    public static boolean isRetryOnDecodeError() {
        return TTNetConfig.getBoolean("retry_decode_error", true);
    }
}
