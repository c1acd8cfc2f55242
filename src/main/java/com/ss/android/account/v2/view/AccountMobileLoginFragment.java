/*
 * Runs the login screen that uses a phone number and a verification code, and passes user actions
 * to a LoginPresenter. The presenter reports back through the LoginView methods: loading, field
 * errors, the resend countdown and captcha. Views are looked up in initViews and initData, and
 * listeners are attached in afterViewCreated. The helper listener classes in this package read and
 * write this fragment's package-private fields directly. Both text watchers call
 * updateConfirmButton, so the confirm button's enabled state follows the contents of both fields.
 * logParams is built once in initEvents and used by the presenter and by every analytics event the
 * screen sends.
 */
package com.ss.android.account.v2.view;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.helper.ThirdPartyLoginViews;
import com.ss.android.account.mvp.AbsPresenterFragment;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.LoginPresenter;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AccountMobileLoginFragment extends AbsPresenterFragment implements LoginView {

    TextInputLayout mobileNumLayout;
    TextInputLayout authCodeLayout;

    /**
     * ThirdPartyLoginViews.addLoginIcons fills both lists in initData. The expanded icons are made
     * visible when the arrow is tapped, and both lists are handed to the show animation.
     */
    List<ImageView> collapsedIcons = new ArrayList<>();
    List<ImageView> expandedIcons = new ArrayList<>();

    private TextView passwordLoginView;
    private TextView sendAuthCodeView;
    /**
     * Captured in initViews before any countdown recolours the view, so updateResendCountdown(0)
     * can put the original colours back.
     */
    private ColorStateList sendAuthCodeColors;
    EditText mobileNumInput;
    EditText authCodeInput;
    private TextView titleView;
    ImageView mobileNumClearButton;
    ImageView authCodeClearButton;
    private TextView autoRegisterTips;
    private Button confirmButton;

    private View passwordDivider;
    private CaptchaHelper verifyDialog;

    /**
     * Built in initLogParams and passed to the presenter and to every event this fragment and its
     * listeners log.
     */
    JSONObject logParams;
    ImageView weixinIcon;
    ImageView arrowIcon;
    /**
     * Starts false, so the button is treated as enabled until the first updateConfirmButton call.
     * Repeated calls whose validity has not changed skip the view updates.
     */
    private boolean confirmDisabled;
    /**
     * Set by ThirdPartyLayoutListener when the icon row expands, and cancelled in onDestroyView if
     * it is still running.
     */
    AnimatorSet layoutAnimator;
    RelativeLayout thirdPartyLayout;
    private ProgressDialog loadingDialog;

    @Override
    protected Presenter createPresenter(Context context) {
        // Delegates to buildPresenter so a subclass can supply another LoginPresenter. Several
        // methods and listeners cast getPresenter() to LoginPresenter.
        return buildPresenter(context);
    }

    public static AccountMobileLoginFragment newInstance(Bundle args) {
        AccountMobileLoginFragment fragment = new AccountMobileLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_mobile_login_fragment;
    }

    @Override
    protected void initViews(View rootView) {
        mobileNumLayout = (TextInputLayout) rootView.findViewById(R.id.edt_mobile_num_layout);
        passwordLoginView = (TextView) rootView.findViewById(R.id.tv_login_with_password);
        sendAuthCodeView = (TextView) rootView.findViewById(R.id.material_tv_send_auth_code);
        // 0 is View.VISIBLE. The text colours are read on the next line, before any countdown
        // changes them.
        UIUtils.setViewVisibility(sendAuthCodeView, 0);
        sendAuthCodeColors = sendAuthCodeView.getTextColors();
        mobileNumInput = (EditText) rootView.findViewById(R.id.edt_mobile_num);

        authCodeInput = (EditText) rootView.findViewById(R.id.edt_auth_code);
        autoRegisterTips = (TextView) rootView.findViewById(R.id.tv_auto_register_tips);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        mobileNumClearButton = (ImageView) rootView.findViewById(R.id.mobile_num_clear_img);

        passwordDivider = rootView.findViewById(R.id.password_divider);
        authCodeLayout = (TextInputLayout) rootView.findViewById(R.id.auth_code_input_layout);

        // Each listener keeps a reference to this fragment and works on its fields.
        mobileNumClearButton.setOnClickListener(new MobileNumClearListener(this));
        authCodeClearButton = (ImageView) rootView.findViewById(R.id.auth_num_clear_img);
        authCodeClearButton.setOnClickListener(new AuthCodeClearListener(this));

        ViewUtils.setCursorDrawable(mobileNumInput, R.drawable.material_edit_text_cursor);
        ViewUtils.setCursorDrawable(authCodeInput, R.drawable.material_edit_text_cursor);
    }

    @Override
    protected void initEvents() {
        // Order matters here. initLogParams calls setLogParams on the presenter, so the presenter
        // must already exist. It must also run before setUserVisibleHint(true), which logs the
        // show event with logParams.
        verifyDialog = new CaptchaHelper(getActivity());
        initLogParams();
        setUserVisibleHint(true);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        thirdPartyLayout = (RelativeLayout) rootView.findViewById(R.id.third_party_login_layout);
        // addLoginIcons fills the two icon lists and sends icon taps to ThirdPartyLoginListener2.
        // The weixin and arrow icons are looked up afterwards from inside thirdPartyLayout.
        ThirdPartyLoginViews.addLoginIcons(getActivity(), thirdPartyLayout, collapsedIcons, expandedIcons, new ThirdPartyLoginListener2(this));
        weixinIcon = (ImageView) thirdPartyLayout.findViewById(R.id.img_weixin);
        arrowIcon = (ImageView) thirdPartyLayout.findViewById(R.id.img_arrow);

        // Sets the first confirm-button state from whatever text the two fields hold at this
        // point.
        updateConfirmButton(mobileNumInput.getText(), authCodeInput.getText());
    }

    // Maps a platform key to the name used in event labels; unknown keys give "".
    String mapPlatformName(String pf) {
        String platform = "";
        // A null key throws NullPointerException in this switch. For example, qzone_sns gives qq.
        switch (pf) {
            case "sina_weibo":
                platform = "sinaweibo";
                break;
            case "qzone_sns":
                platform = "qq";
                break;
            case "weixin":
                platform = "weixin";
                break;
        }
        return platform;
    }

    @Override
    protected void onViewReady() {
        // 8 is View.GONE and 0 is View.VISIBLE: this hides the title and the auto-register tips
        // and shows the password divider.
        UIUtils.setViewVisibility(titleView, 8);
        ViewUtils.clearTint(mobileNumInput);
        ViewUtils.clearTint(authCodeInput);
        UIUtils.setViewVisibility(passwordDivider, 0);
        UIUtils.setViewVisibility(autoRegisterTips, 8);
    }

    @Override
    protected void afterViewCreated(View rootView) {

        passwordLoginView.setOnClickListener(new PasswordLoginClickListener(this));

        sendAuthCodeView.setOnClickListener(new SendAuthCodeClickListener(this));

        // From here on, each edit in either field re-runs updateConfirmButton through its watcher.
        mobileNumInput.addTextChangedListener(new MobileNumWatcher(this));
        authCodeInput.addTextChangedListener(new AuthCodeWatcher(this));

        confirmButton.setOnClickListener(new ConfirmClickListener2(this));
        // arrowIcon must already have been assigned by initData, or this call throws
        // NullPointerException.
        arrowIcon.setOnClickListener(new ThirdPartyExpandListener(this));
    }

    /**
     * The button is enabled only when the phone passes isPossiblePhone and the code passes
     * isPasswordLengthValid. If either fails, the button is disabled and its text switches to
     * material_white_50. Styling is applied only when the state flips, which confirmDisabled
     * tracks.
     */
    void updateConfirmButton(CharSequence p, CharSequence pwd) {
        if (!AccountUtils.isPossiblePhone(p) || !AccountUtils.isPasswordLengthValid(pwd)) {
            if (!confirmDisabled) {
                confirmDisabled = true;
                confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white_50, false));
            }
        } else {
            if (confirmDisabled) {
                confirmDisabled = false;
                confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white, false));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a show or close event on every call, including the forced true call made from
        // initEvents.
        String eventName = isVisibleToUser ? "mobile_login_show" : "mobile_login_close";
        com.ss.android.common.event.EventLogger.onEvent(getActivity(), "register_new", eventName, 0, 0, logParams);
    }

    private void initLogParams() {
        // Only AccountLoginActivity supplies a source/position pair. Its first element is cast to
        // Source and its second to Position, so other types there throw ClassCastException. Any
        // other host logs the OTHERS values.
        if (getActivity() instanceof AccountLoginActivity) {
            Pair pair = ((AccountLoginActivity) getActivity()).getSourcePosition();
            logParams = JsonUtils.append(
                    JsonUtils.build("source", ((AccountLoginDialog.Source) pair.first).source),
                    new String[]{"position", ((AccountLoginDialog.Position) pair.second).position}
            );
        } else {
            logParams = JsonUtils.append(
                    JsonUtils.build("source", AccountLoginDialog.Source.OTHERS.source),
                    new String[]{"position", AccountLoginDialog.Position.OTHERS.position}
            );
        }
        ((LoginPresenter) getPresenter()).setLogParams(logParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an unfinished icon animation so it no longer drives views that are being torn
        // down.
        if (null != layoutAnimator && layoutAnimator.isRunning()) {
            layoutAnimator.cancel();
        }
    }

    protected LoginPresenter buildPresenter(Context context) {
        return new LoginPresenter(context);
    }

    @Override
    public void showLoading() {
        // Does nothing when no activity is attached. The dialog is created once and reused, and
        // its dismiss listener notifies the presenter every time it closes, including closes by
        // hideLoading.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createProgressDialog(activity);
                loadingDialog.setOnDismissListener(new LoginDismissListener(this));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing, so a call with no dialog, or one already
        // hidden, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showPhoneError() {
        // Turns the phone field red and gives it a warning cursor. The next phone edit clears the
        // error text, and an edit of either field restores the normal colour.
        mobileNumLayout.setError(DrawableUtils.getString(getContext(), R.string.account_mobile_num_error));
        mobileNumInput.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
        ViewUtils.setCursorDrawable(mobileNumInput, R.drawable.material_edit_text_warning_cursor);
    }

    @Override
    public void showAuthCodeError(String error) {
        // A null or empty message leaves the field unchanged.
        if (!TextUtils.isEmpty(error)) {
            authCodeLayout.setError(error);
            authCodeInput.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
            ViewUtils.setCursorDrawable(authCodeInput, R.drawable.material_edit_text_warning_cursor);
        }
    }

    @Override
    public void showToast(String error) {
        UIUtils.displayToast(getActivity(), 0, error);
    }

    @Override
    public void updateResendCountdown(int sec) {
        // 0 ends the countdown: the link is re-enabled, shows the resend text and gets back the
        // colours saved in initViews. Any other value, negatives included, disables the link and
        // shows the seconds in material_black_38; for example, 30 fills resend_info_time with 30.
        if (sec == 0) {
            if (!sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(true);
            }
            sendAuthCodeView.setText(getString(R.string.resend_info));
            sendAuthCodeView.setTextColor(sendAuthCodeColors);
        } else {
            if (sendAuthCodeView.isEnabled()) {
                sendAuthCodeView.setEnabled(false);
            }
            sendAuthCodeView.setText(getString(R.string.resend_info_time, sec));
            sendAuthCodeView.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_black_38, false));
        }
    }

    @Override
    public void setPhoneNumber(String phone) {
        mobileNumInput.setText(phone);
        // Moves the cursor to the end of the number; a null phone throws here.
        mobileNumInput.setSelection(phone.length());
        // The confirm button is refreshed here only for numbers that isChinaMobile accepts.
        if (AccountUtils.isChinaMobile(phone)) {
            updateConfirmButton(mobileNumInput.getText(), authCodeInput.getText());
        }
        // The clear button shows only when the phone is non-empty.
        UIUtils.setViewVisibility(mobileNumClearButton, TextUtils.isEmpty(phone) ? 8 : 0);
    }

    @Override
    public void showVerifyDialog(String ticket, String the, int secTime, CaptchaHelper.CaptchaCallback callback) {
        // All captcha requests go through the single CaptchaHelper created in initEvents.
        verifyDialog.requestCaptcha(ticket, the, secTime, callback);
    }

    @Override
    public void dismissVerifyDialog() {
        verifyDialog.dismiss();
    }
}
