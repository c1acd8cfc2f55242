package com.ss.android.image.loader;

/**
 * Whether list cells load their pictures: always, or never (the "no pictures" setting).
 */
public enum LoadImagePolicy {
    ALWAYS,
    NEVER
}
