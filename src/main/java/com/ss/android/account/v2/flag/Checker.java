/*
 * Contract for a yes-or-no condition that callers query through check.
 */
package com.ss.android.account.v2.flag;

public interface Checker {
    boolean check();
}
