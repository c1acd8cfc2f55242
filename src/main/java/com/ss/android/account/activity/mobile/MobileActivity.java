package com.ss.android.account.activity.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.ss.android.account.AccountManager;
import com.ss.android.account.R;
import com.ss.android.account.model.PlatformModel;

/**
 * Changing the bound mobile number: first the old and new number, then the code sent to the new
 * one. The steps share the states of the flow: the primary one holds the account's number, the
 * secondary one the number being changed to.
 */
public class MobileActivity extends FragmentActivity {
    private static final int CONTAINER_ID = R.id.mobile_container;

    /**
     * What a step knows about the flow: the numbers, and when the last code was sent and how long
     * to wait before another.
     */
    public static class MobileState {
        public String mobile;
        public String oldMobile;
        public long sendTime;
        public int retryTime;
        public boolean needRefocus;
    }

    MobileState primaryState = new MobileState();
    MobileState secondaryState = new MobileState();

    /**
     * Opens the number change for a result in the given screen.
     */
    public static void start(Fragment fragment, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), MobileActivity.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        primaryState.mobile = PlatformModel.current.mobile;
        secondaryState.oldMobile = PlatformModel.current.mobile;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(CONTAINER_ID, new MobileFragments.ChangeMobileNumFragment()).commit();
        }
    }

    /**
     * Shows the next step; back returns to the previous one.
     */
    void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        if (primaryState.mobile != null && !primaryState.mobile.equals(PlatformModel.current.mobile)) {
            AccountManager.getInstance().refreshAccount(this);
        }
        super.finish();
    }
}
