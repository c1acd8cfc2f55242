package com.ss.android.account.bus.event;

import android.os.Bundle;

/**
 * Posted when a third-party account to bind is already bound to another user. extras holds
 * "bundle_error_tip", "extra_confirm_bind_exist_tips" and "extra_auth_token".
 */
public class BindExistEvent {
    public final Bundle extras;

    public BindExistEvent(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }
}
