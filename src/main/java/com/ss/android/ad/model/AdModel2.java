package com.ss.android.ad.model;

import com.ss.android.ad.AdManager;

/**
 * The fallback splash ad, shown when no candidate can be: not bound by the daily show limit.
 */
public class AdModel2 extends AdManager.AdEntry {
}
