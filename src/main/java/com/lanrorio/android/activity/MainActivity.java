/*
 * Main screen that keeps at most one live instance: each new instance finishes the others recorded
 * in a shared set of weak references, records only itself, and removes itself again when
 * destroyed.
 */
package com.lanrorio.android.activity;

import android.os.Bundle;

import com.ss.android.account.AccountHelper;
import com.ss.android.article.base.feature.main.ArticleMainActivity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends ArticleMainActivity {
    private static Set<WeakReference<MainActivity>> activeActivities;

    static {
        activeActivities = new HashSet<  >();
    }

    /**
     * One reference object per instance, so the remove in onDestroy finds the same object that
     * onCreate added.
     */
    private WeakReference<MainActivity> selfReference = new WeakReference(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Failures here are swallowed so super.onCreate always runs; cleared references are
        // skipped.
        try {
            for (WeakReference<MainActivity> activityRef : activeActivities) {
                MainActivity activity;
                if (!(activityRef == null || (activity = activityRef.get()) == null)) {
                    if (activity != this) {
                        activity.finish();
                    }
                }
            }
            activeActivities.clear();
            activeActivities.add(this.selfReference);
        } catch (Throwable th) {
        }
        super.onCreate(savedInstanceState);
        AccountHelper.attach(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            activeActivities.remove(this.selfReference);
        } catch (Throwable th) {
        }
    }
}
