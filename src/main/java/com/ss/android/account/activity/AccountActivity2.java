/*
 * Shows the account screen under a titled bar: it reads the use_anim, use_swipe and from extras
 * from the launching intent, copies them into the arguments of a fragment made by AccountDialogs,
 * and swaps that fragment into the container.
 */
package com.ss.android.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.account.AccountDialogs;
import com.ss.android.account.R;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

public class AccountActivity2 extends BaseTitleBarActivity {

    private boolean useAnim = false;
    private boolean useSwipe = false;
    String from = "";


    @Override
    protected void initTitleBar() {
        Intent intent = this.getIntent();
        if (intent != null) {
            useAnim = intent.getBooleanExtra("use_anim", false);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            // from keeps its empty default only when there is no intent; an intent without the
            // extra makes getStringExtra return null, and that null is passed to the fragment.
            from = intent.getStringExtra("from");
        }
        super.initTitleBar();
        titleView.setText(R.string.ss_account_title);
        Fragment accountFragment = AccountDialogs.getInstance().createAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_anim", useAnim);
        bundle.putBoolean("use_swipe", useSwipe);
        bundle.putString("from", from);
        accountFragment.setArguments(bundle);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, accountFragment, "account_fragment");
        // Allowing state loss lets the commit go through even after the activity state has been
        // saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }


}
