package com.ss.android.account.bus.event;

import android.support.v4.app.Fragment;

/**
 * Posted by a login step to show the next step.
 */
public class NextFragmentEvent {
    public final Fragment fragment;

    public NextFragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
