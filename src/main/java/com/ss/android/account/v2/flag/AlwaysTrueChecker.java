/*
 * A Checker whose check always returns true, so every caller gets a pass.
 */
package com.ss.android.account.v2.flag;

public class AlwaysTrueChecker implements Checker {
    @Override
    public boolean check() {
        return true;
    }
}
