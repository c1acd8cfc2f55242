/*
 * Static account-screen helpers: loose phone-number checks, reading the device number and SIM
 * state with every failure mapped to a default, password and emptiness checks, and a press-dimming
 * touch effect.
 */
package com.ss.android.account.helper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.device.TelephonyUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {

	/**
	 * This checks length only, not digits: 11 or more characters without a leading '+' (e.g.
	 * "13812345678"), or 14 or more with one (e.g. "+8613812345678"). A null argument throws.
	 */
	public static boolean isPossiblePhone(CharSequence number) {
	         return (number.length() >= 11 && number.charAt(0) != '+')
	                 || number.length() >= 14;
	     }

    public static boolean isChinaMobile (final CharSequence phoneNumber) {

        boolean result = false;
        if (!TextUtils.isEmpty(phoneNumber)) {

            // Accepts an optional "+86" or "86" prefix followed by exactly 11 digits starting with
            // 1. "+8613812345678" and "13812345678" match; "1381234567" does not.
            Pattern p = Pattern.compile("^((\\+86)|(86))?(1\\d{10})$");
            Matcher m = p.matcher(phoneNumber);
            result = m.matches();
        }

        return result;

    }

    public static String getPhoneNumber(final Context context) {
        String result = "";
        // Any Throwable, including a missing service, leaves the "" default in place.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = TelephonyUtils.getPhoneNumber(telephonyManager);
        } catch (Throwable t) { }

        return result;
    }

    public static boolean isSimReady (final Context context) {

        boolean result = false;
        // A null manager or a security failure is caught here, so the result is false rather than
        // a crash.
        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                result = true;
            }
        } catch (Throwable t) { }
        return result;
    }

    public static boolean isPasswordLengthValid(CharSequence password){

        // Only the length counts: "abcd" passes, while "abc" and null do not.
        return password!=null&&(password.length() >= 4);

    }

    public static boolean isNotEmpty(CharSequence text){
		return TextUtils.isEmpty(text)?false:true;
	}

    public static void addPressAlphaEffect(View view) {
        view.setOnTouchListener(new AlphaTouchListener());
    }
}
