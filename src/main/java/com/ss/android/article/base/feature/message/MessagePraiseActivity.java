/*
 * Shows the praise list. It reuses the fragment registered under its tag, or creates a
 * MessageFragment with flag 1 added, then places that fragment in the fragment container under the
 * same tag. Only a newly created fragment gets addFlags(1); a reused one keeps its existing state.
 * commitAllowingStateLoss lets the transaction go ahead even after the activity's state has been
 * saved.
 */
package com.ss.android.article.base.feature.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.utils.ParamsBuilder;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

public class MessagePraiseActivity extends BaseTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment praiseFragment = getSupportFragmentManager().findFragmentByTag("tag_message_praise_fragment");
        if (praiseFragment == null) {
            praiseFragment = new MessageFragment();
            ((MessageFragment)praiseFragment).addFlags(1);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(AppResources.IdRes.fragment_container, praiseFragment, "tag_message_praise_fragment");
        transaction.commitAllowingStateLoss();
        setTitle(AppResources.StringRes.message_your_praise);

        setStayParams(ParamsBuilder.create(this, "stay_category", "digg"));
    }
}
