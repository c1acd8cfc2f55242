package com.bytedance.common.utility.device;

import android.telephony.TelephonyManager;

/**
 * Reads telephony facts that need a permission, without failing when it is missing.
 */
public class TelephonyUtils {

    /** The SIM's phone number, or null when unknown or not permitted. */
    public static String getPhoneNumber(TelephonyManager manager) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
