/*
 * Maps content kinds to int codes and back: getValue returns the code passed to each constant, and
 * fromValue reverses it through the V_ constants.
 */
package com.ss.android.model;

public enum ItemType {
    IMAGE(1), VIDEO(2), ESSAY(3), ARTICLE(4), ACTIVITY(5);
    final int nativeInt;

    ItemType(int nativeInt) {
        this.nativeInt = nativeInt;
    }

    public int getValue() {
        return nativeInt;
    }

    /**
     * Codes outside 1..5, such as 0 or 6, return null, so callers must handle a missing type.
     */
    public static ItemType fromValue(int value) {
        switch (value) {
            case V_IMAGE:
                return IMAGE;
            case V_VIDEO:
                return VIDEO;
            case V_ESSAY:
                return ESSAY;
            case V_ARTICLE:
                return ARTICLE;
            case V_ACTIVITY:
                return ACTIVITY;
        }
        return null;
    }

    /**
     * These must stay equal to the constructor arguments above, or fromValue and getValue stop
     * matching. They are compile-time constants, which lets them serve as case labels.
     */
    public static final int V_IMAGE = 1;
    public static final int V_VIDEO = V_IMAGE + 1;
    public static final int V_ESSAY = V_VIDEO + 1;
    public static final int V_ARTICLE = V_ESSAY + 1;
    public static final int V_ACTIVITY = V_ARTICLE + 1;
}
