package com.ss.android.account.v2;

import com.ss.android.account.v2.flag.Checker;

/**
 * The account service the app registers at start; its checker decides whether account features
 * (login entries) are offered.
 */
public class AccountService {
    private Checker checker;

    public void setChecker(Checker checker) {
        this.checker = checker;
    }

    /**
     * True when no checker is set or the checker allows it.
     */
    public boolean isEnabled() {
        return checker == null || checker.check();
    }
}
