package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.content.Intent;

import com.ss.android.account.activity.AccountActivity2;

/**
 * Builds the intent the main screen starts when it is launched back from a single-sign-on
 * authorisation ("sso_auth_ext_value" extra): the account screen, told which result to show.
 */
final class SsoIntentFactory {

    private SsoIntentFactory() {
    }

    /**
     * Returns the account screen intent for the given authorisation result, or null when there is
     * no result to show.
     */
    static Intent createSsoIntent(Context context, int ssoAuthExtValue) {
        if (context == null || ssoAuthExtValue <= 0) {
            return null;
        }
        Intent intent = new Intent(context, AccountActivity2.class);
        intent.putExtra("from", "sso");
        intent.putExtra("auth_ext_value", ssoAuthExtValue);
        return intent;
    }
}
