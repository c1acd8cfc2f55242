package com.bytedance.frameworks.plugin;

/**
 * Switches of the plugin framework. Only the resource-hook switch is used: it is stored so the
 * rest of the app can read whether plugin resources would be merged.
 */
public class Mira {

    private static volatile boolean sSupportResHook = true;

    public static void setSupportResHook(boolean support) {
        sSupportResHook = support;
    }
}
