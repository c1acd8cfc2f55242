/*
 * Runs the account flows named by AccountAction inside a sliding drawer. onCreate reads the flow,
 * source and position from the intent, and initViews shows a start fragment in the content
 * container. Fragments then steer the screen through the bus. NextFragmentEvent pushes a screen
 * onto the back stack, RequestBackEvent goes back, StartRegisterEvent marks the register step, and
 * FinishEvent closes the screen. The back arrow is kept in step with the back stack depth and with
 * whether a ProfileFragment is on top. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.account.v2.AccountServiceFactory;
import com.ss.android.account.R;
import com.ss.android.account.bus.event.ActionEvent;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.bus.event.RequestBackEvent;
import com.ss.android.account.bus.event.StartRegisterEvent;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Position;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Source;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.helper.AccountEventTracker;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.ripple.compat.DialogFactory;

/**
 * 账号操作 Activity : 注册，找回密码
 */
public class AccountLoginActivity extends BaseTransitionActivity {

    /**
     * The flow to open, read from the "extra_account_type" extra; LOGIN is used when the extra is
     * missing.
     */
    public enum AccountAction {
        REGISTER,
        LOGIN,
        CHANGE_PASSWORD
    }

    /**
     * These state flags are package-private, so other classes in this package, such as the
     * listeners built in setListeners, can reach them.
     */
    boolean quitDialogShown;
    boolean finishRequested;
    boolean finishing;
    boolean active;
    boolean registerStarted;

    SuperSlidingDrawer drawer;
    ImageView backButton;
    private ImageView closeButton;
    RelativeLayout handleView;

    private FragmentManager fragmentManager;
    Handler handler;
    private AccountAction action;
    private boolean promptedByLaunch;
    private Source source;
    private Position position;
    private boolean useMobileLogin;
    private AdDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already set for anything the base
        // class does there.
        transitionType = 1;
        super.onCreate(savedInstanceState);
        // Enables the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.register(this);

        Intent intent = getIntent();
        action = (AccountAction) intent.getSerializableExtra("extra_account_type");
        if (action == null) {
            action = AccountAction.LOGIN;
        }
        promptedByLaunch = intent.getBooleanExtra("extra_prompted_by_launch", false);
        source = (Source) intent.getSerializableExtra("source");
        position = (Position) intent.getSerializableExtra("position");
        // Missing source or position fall back to OTHERS, so getSourcePosition returns non-null
        // values after onCreate.
        if (source == null) {
            source = Source.OTHERS;
        }

        if (position == null) {
            position = Position.OTHERS;
        }

        // Decides which fragment the LOGIN flow starts with: mobile login when enabled, password
        // login otherwise.
        useMobileLogin = AccountServiceFactory.getService().isEnabled();

        handler = new Handler();
        // initViews must run first, because setListeners and setHandleBackground use the views it
        // looks up.
        initViews();
        setListeners();
        setHandleBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void initViews() {
        setContentView(R.layout.account_login_activity);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        drawer = (SuperSlidingDrawer) findViewById(R.id.drawer);
        backButton = (ImageView) findViewById(R.id.img_back);
        closeButton = (ImageView) findViewById(R.id.img_close);
        handleView = (RelativeLayout) findViewById(R.id.handle);
        // The collapsed offset is 46 dp in pixels; at a density of 2.0 that is 92 px.
        drawer.setCollapsedOffset(ViewUtils.dpToPx(46.0F));
        drawer.setClosedOnTouchOutside(true);

        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        // After recreation the fragment manager has already restored the content fragment and its
        // back stack, so a start fragment is built and shown only when none exists.
        if (fragment == null) {
            // LOGIN and REGISTER both can start on AccountMobileLoginFragment, but they log
            // different events; CHANGE_PASSWORD starts on SimpleAccountFragment.
            if (action == AccountAction.LOGIN) {
                trackEvent("enter_login");
                //登录
                if (useMobileLogin) {
                    fragment = new AccountMobileLoginFragment();
                } else {
                    fragment = new PasswordLoginFragment();
                }
            } else if (action == AccountAction.CHANGE_PASSWORD) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_prompted_by_launch", promptedByLaunch);
                //find password
                fragment = SimpleAccountFragment.newInstance2(bundle);
            } else {
                //注册
                trackEvent("enter");
                fragment = new AccountMobileLoginFragment();
            }
            // Every start fragment gets the prompted-by-launch flag in its arguments.
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_prompted_by_launch", promptedByLaunch);
            fragment.setArguments(bundle);

            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.replace(R.id.content, fragment);
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the transaction may then be lost.
            trans.commitAllowingStateLoss();
        }

        // Drawer setup is posted to run 100 ms later on the decor view, after the layout pass has
        // started.
        getWindow().getDecorView().postDelayed(new DelayedDrawerInit(this), 100);
    }

    private void setHandleBackground() {
        handleView.setBackgroundResource(R.drawable.material_account_handle_bg);
    }

    private void setListeners() {
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        drawer.setOnDrawerScrollListener(new DrawerStateListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Subscribe
    public void onNextFragmentEvent(NextFragmentEvent event) {
        Bundle bundle = event.fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            event.fragment.setArguments(bundle);
        }
        bundle.putBoolean("extra_prompted_by_launch", promptedByLaunch);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        Fragment cur = fragmentManager.findFragmentById(R.id.content);
        if (cur != null) {
            trans.hide(cur);
        }
        trans.add(R.id.content, event.fragment);
        event.fragment.setUserVisibleHint(true);
        // A back stack entry lets onBackPressed pop this screen and reveal the hidden one.
        trans.addToBackStack(null);
        trans.commitAllowingStateLoss();

        //hide back arrow while the profile fragment is shown
        if (event.fragment instanceof ProfileFragment) {
            if (backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
        } else {
            if (backButton.getVisibility() != View.VISIBLE) {
                showBackButton();
            }
        }
    }

    @Subscribe
    public void onRequestBackEvent(RequestBackEvent event) {
        onBackPressed();
    }

    @Subscribe
    public void onStartRegisterEvent(StartRegisterEvent event) {
        // Sends the next back press through the register branch of onBackPressed, which clears
        // this flag.
        registerStarted = true;
        if (backButton.getVisibility() != View.VISIBLE) {
            showBackButton();
        }
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // With closeDrawer set, the activity is not finished here; it marks finishing and animates
        // the drawer shut. Otherwise it finishes at once, using finishAfterTransition on API 21
        // and up, where that method exists.
        if (event.closeDrawer) {
            finishing = true;
            drawer.animateClose();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        finishRequested = true;
    }

    @Override
    public void onBackPressed() {
        if (isAuthFragmentShown()) {
            EventBus.post(new ActionEvent());
        } else if (registerStarted) {
            trackEvent("back_mobile");
            registerStarted = false;
            if (fragmentManager.getBackStackEntryCount() == 0 && backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }
            EventBus.post(new ActionEvent());
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            try {
                // popBackStackImmediate throws IllegalStateException once the state is saved; it
                // is swallowed, so no pop happens, but ActionEvent is still posted.
                fragmentManager.popBackStackImmediate();
            } catch (IllegalStateException e) { /* do nothing */ }
            if (fragmentManager.getBackStackEntryCount() == 0 && backButton.getVisibility() == View.VISIBLE) {
                hideBackButton();
            }

            EventBus.post(new ActionEvent());
            // The fragment revealed by the pop had been hidden, so it is marked user-visible
            // again.
            setFragmentVisibleHint(true);
        } else {
            drawer.animateClose();
        }
    }

    /**
     * Applies to whatever is in the content container; does nothing when the container is empty.
     */
    void setFragmentVisibleHint(boolean visible) {
        Fragment cur = fragmentManager.findFragmentById(R.id.content);
        if (cur != null) {
            cur.setUserVisibleHint(visible);
        }
    }

    /**
     * instanceof is false for null, so an empty container counts as not shown.
     */
    boolean isAuthFragmentShown() {
        return fragmentManager.findFragmentById(R.id.content) instanceof ProfileFragment;
    }

    private void showBackButton() {
        ViewAnimator.createShowAnimator(backButton, new ShowBackAnimListener(this)).start();
    }

    private void hideBackButton() {
        ViewAnimator.createHideAnimator(backButton, new HideBackAnimListener(this)).start();
    }

    /**
     * Positive continues registering and negative gives up. The dialog is kept in confirmDialog so
     * onDestroy can dismiss it if it is still showing.
     */
    void showQuitRegisterDialog() {
        trackEvent("quit_register_2");
        quitDialogShown = true;
        confirmDialog = DialogFactory.createBuilder((Context) this)
                .setMessage(getString(R.string.account_confirm_give_up_register))
                .setPositiveButton(getString(R.string.account_continue_register), new CancelClickListener(this))
                .setNegativeButton(getString(R.string.account_give_up), new QuitRegisterClickListener(this))
                .show();
    }

    /**
     * Builds a new Pair on each call.
     */
    public Pair<Source, Position> getSourcePosition() {
        return new Pair<>(source, position);
    }

    /**
     * Every event from this screen is logged through the register tracker, along with the
     * promptedByLaunch flag.
     */
    public void trackEvent(String event){
        AccountEventTracker.trackRegisterEvent(this, event, promptedByLaunch);
    }
}
