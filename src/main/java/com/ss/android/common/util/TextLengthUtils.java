package com.ss.android.common.util;

/**
 * Display length of names: a CJK (non-ASCII) character counts 2, an ASCII character 1.
 */
public final class TextLengthUtils {

    private TextLengthUtils() {
    }

    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * The longest prefix whose display length is at most maxLength.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null) {
            return null;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
            if (length > maxLength) {
                return text.substring(0, i);
            }
        }
        return text;
    }
}
