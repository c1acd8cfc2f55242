package com.ss.android.account;

/**
 * Start-up settings of the account module: the login mode the app uses and the app key sent to
 * the account server.
 */
public class AccountConfig {
    private static int mode;
    private static String appKey;

    private AccountConfig() {
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
