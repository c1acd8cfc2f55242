/*
 * Password login screen: it collects a mobile number and a password and wires small listener
 * classes in this package to pass login, password retrieval, auth-code login and third-party login
 * to a PasswordLoginPresenter. Those listeners read and write this fragment's package-private
 * fields, so initViews and initData must have assigned the fields before any listener fires.
 * updateConfirmButton enables the confirm button while the number passes isPossiblePhone and the
 * password is non-empty, and confirmDisabled tracks the current state. The PasswordLoginView
 * methods show loading, error, captcha and account dialogs. The progress dialog, the two alert
 * dialogs and the icon animation are kept in fields so onDestroyView can close them.
 */
package com.ss.android.account.v2.view;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 密码登录页
 */
public class PasswordLoginFragment extends AbsPresenterFragment implements PasswordLoginView {

    /**
     * Platform keys received from the third-party icon bar, matched in mapPlatformName.
     */
    private static final String PLATFORM_WX = "weixin";
    private static final String PLATFORM_QZONE_SNS = "qzone_sns";
    private static final String PLATFORM_SINA_WEIBO = "sina_weibo";
    /**
     * Package-private so the listener and watcher classes in this package can reach the views
     * directly.
     */
    TextInputLayout passwordInputLayout;
    EditText mobileNumInput;
    EditText passwordInput;
    private TextView retrievePasswordText;
    private Button confirmButton;
    private TextView loginWithAuthCodeText;
    /**
     * weixinIcon and arrowIcon are looked up inside thirdPartyLoginLayout in initData, after
     * addLoginIcons has filled it.
     */
    ImageView weixinIcon;
    ImageView arrowIcon;
    RelativeLayout thirdPartyLoginLayout;
    private CaptchaHelper captchaDialog;
    /**
     * Assigned by GlobalLayoutListener when the icon bar expands; cancelled in onDestroyView if
     * still running.
     */
    AnimatorSet animatorSet;
    /**
     * Filled by ThirdPartyLoginViews.addLoginIcons. WeixinClickListener makes the hidden list
     * visible when the arrow is tapped.
     */
    List<ImageView> thirdPartyIcons = new ArrayList<>();
    List<ImageView> hiddenThirdPartyIcons = new ArrayList<>();
    /**
     * True once updateConfirmButton has disabled the button. It starts false, so the first call
     * with invalid input, such as the empty fields in initData, applies the disabled style.
     */
    private boolean confirmDisabled;
    private AdDialog accountNotExistDialog;
    private AdDialog errorDialog;
    private TextView titleText;
    TextInputLayout mobileNumInputLayout;
    View mobileClearIcon;
    View passwordClearIcon;
    /**
     * Source and position JSON sent with each event this screen and its listeners log. It is built
     * in initEventParams and also handed to the presenter.
     */
    JSONObject eventParams;
    private ProgressDialog progressDialog;

    /**
     * Delegates to newPresenter, so a subclass can supply a different PasswordLoginPresenter.
     */
    @Override
    protected Presenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Creates the fragment with the given arguments attached through setArguments.
     */
    public static PasswordLoginFragment newInstance(Bundle args) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_password_login_fragment;
    }

    @Override
    protected void initViews(View view) {
        // Finds every view the watchers and listeners use, except the third-party ones, which
        // initData finds.
        passwordInputLayout = (TextInputLayout) view.findViewById(R.id.password_input_layout);
        mobileNumInput = (EditText) view.findViewById(R.id.edt_mobile_num);
        passwordInput = (EditText) view.findViewById(R.id.edt_password);
        retrievePasswordText = (TextView) view.findViewById(R.id.tv_retrieve_password);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        loginWithAuthCodeText = (TextView) view.findViewById(R.id.tv_login_with_auth_code);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        mobileNumInputLayout = (TextInputLayout) view.findViewById(R.id.edt_mobile_num_layout);
        mobileClearIcon = view.findViewById(R.id.mobile_num_clear_img);
        passwordClearIcon = view.findViewById(R.id.password_clear_img);
        ViewUtils.setCursorDrawable(mobileNumInput, R.drawable.material_edit_text_cursor);
        ViewUtils.setCursorDrawable(passwordInput, R.drawable.material_edit_text_cursor);
    }

    /**
     * initEventParams runs before setUserVisibleHint(true), so the show event it logs already
     * carries the source and position parameters.
     */
    @Override
    protected void initEvents() {
        captchaDialog = new CaptchaHelper(getActivity());
        initEventParams();
        setUserVisibleHint(true);
    }

    /**
     * Depends on initViews having found both input fields, because it evaluates the confirm button
     * from their current text.
     */
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        thirdPartyLoginLayout = (RelativeLayout) view.findViewById(R.id.third_party_login_layout);
        ThirdPartyLoginViews.addLoginIcons(getActivity(), thirdPartyLoginLayout, thirdPartyIcons, hiddenThirdPartyIcons, new PlatformSelectedListener(this));
        weixinIcon = (ImageView) thirdPartyLoginLayout.findViewById(R.id.img_weixin);
        arrowIcon = (ImageView) thirdPartyLoginLayout.findViewById(R.id.img_arrow);
        // With empty fields this disables the button, since isPossiblePhone cannot pass on empty
        // text while confirmDisabled is still false.
        updateConfirmButton(mobileNumInput.getText(), passwordInput.getText());
    }

    /**
     * Turns a platform key into the short name used in event labels. For example, qzone_sns gives
     * qq and sina_weibo gives sinaweibo. Any other key gives an empty string, which
     * PlatformSelectedListener treats as "log nothing". A null key throws NullPointerException
     * from the string switch.
     */
    String mapPlatformName(String unionPlatformName) {
        String name = "";
        switch (unionPlatformName) {
            case PLATFORM_WX:
                name = "weixin";
                break;
            case PLATFORM_QZONE_SNS:
                name = "qq";
                break;
            case PLATFORM_SINA_WEIBO:
                name = "sinaweibo";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Attaches every watcher and click listener, each holding this fragment as its owner.
     */
    @Override
    protected void afterViewCreated(View view) {
        mobileNumInput.addTextChangedListener(new MobileTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        retrievePasswordText.setOnClickListener(new FindPasswordClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        loginWithAuthCodeText.setOnClickListener(new MobileLoginClickListener(this));
        arrowIcon.setOnClickListener(new WeixinClickListener(this));
        mobileClearIcon.setOnClickListener(new MobileClearClickListener(this));
        passwordClearIcon.setOnClickListener(new PasswordClearClickListener(this));
    }

    /**
     * Called by both text watchers with the fields' latest text. The confirmDisabled flag makes
     * each branch restyle the button only on a state change. For example, typing a third password
     * character while already enabled does nothing. Clearing the number flips the flag to true,
     * disables the button and applies the 50% white text.
     */
    void updateConfirmButton(CharSequence mobileNum, CharSequence password) {
        if (AccountUtils.isPossiblePhone(mobileNum) && AccountUtils.isNotEmpty(password)) {
            if (confirmDisabled){
                confirmDisabled = false;
                confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white, false));
            }
        } else {
            if (!confirmDisabled) {
                confirmDisabled = true;
                confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white_50, false));
            }
        }
    }

    /**
     * Logs password_login_show or password_login_close each time visibility is reported, including
     * the explicit true from initEvents.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String tag = "register_new";
        String label = isVisibleToUser ? "password_login_show" : "password_login_close";
        EventLogger.onEvent(getActivity(), tag, label, 0L, 0L, eventParams);
    }


    /**
     * Uses the hosting AccountLoginActivity's source and position when there is one, and the
     * OTHERS values otherwise. It must run after the presenter exists, because the result is also
     * handed to the presenter.
     */
    private void initEventParams() {
        if (getActivity() instanceof AccountLoginActivity) {
            Pair<AccountLoginDialog.Source, AccountLoginDialog.Position> pair = ((AccountLoginActivity) getActivity()).getSourcePosition();
            eventParams = JsonUtils.append(
                    JsonUtils.build("source", pair.first.source),
                    new String[]{"position", pair.second.position}
            );
        } else {
            eventParams = JsonUtils.append(JsonUtils.build("source", AccountLoginDialog.Source.OTHERS.source), new String[]{"position", AccountLoginDialog.Position.OTHERS.position});
        }
        ((PasswordLoginPresenter) getPresenter()).setEventParams(eventParams);
    }

    /**
     * Closes everything this fragment opened, so nothing outlives its view. Dismissing the
     * progress dialog also triggers LoginDialogDismissListener, which cancels the presenter's
     * request.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (accountNotExistDialog != null && accountNotExistDialog.isShowing()) {
            accountNotExistDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * Default presenter factory used by createPresenter.
     */
    protected PasswordLoginPresenter newPresenter(Context context) {
        return new PasswordLoginPresenter(context);
    }


    /**
     * Creates the progress dialog once and reuses it on later calls. Without an attached activity
     * nothing is shown.
     */
    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(activity);
                // Any dismissal of this dialog cancels the presenter's request, including the one
                // done by hideLoading.
                progressDialog.setOnDismissListener(new LoginDialogDismissListener(this));
            }
            progressDialog.show();
        }
    }

    /**
     * Safe to call when loading was never shown: it acts only on a dialog that exists and is
     * showing.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs account_not_exist through the presenter before building the dialog. show() returns the
     * dialog, which is stored so onDestroyView can dismiss it.
     */
    @Override
    public void showAccountNotExistDialog() {
        checkAccount("account_not_exist");
        accountNotExistDialog = DialogFactory.createBuilder(getActivity())
                .setMessage(getString(R.string.account_no_account_error))
                .setNegativeButton(getString(R.string.cancel), new AccountNotExistNegativeListener(this))
                .setPositiveButton(getString(R.string.confirm), new AccountNotExistPositiveListener(this))
                .show();
    }

    /**
     * Uses create() instead of show() so the cancel listener is attached before the dialog
     * appears.
     */
    @Override
    public void showErrorDialog(String errorMessage) {
        errorDialog = DialogFactory.createBuilder(getActivity())
                .setMessage(errorMessage)
                .setNegativeButton(getString(R.string.cancel), new ErrorDialogNegativeListener(this))
                .setPositiveButton(getString(R.string.confirm), new ErrorDialogPositiveListener(this))
                .create();
        errorDialog.setOnCancelListener(new ErrorDialogCancelListener(this));
        errorDialog.show();
    }


    /**
     * Hides the title and clears both input tints once the view is ready.
     */
    @Override
    protected void onViewReady() {
        UIUtils.setViewVisibility(titleText, View.GONE);
        ViewUtils.clearTint(mobileNumInput);
        ViewUtils.clearTint(passwordInput);
    }

    /**
     * Marks the number field red with a warning cursor; MobileTextWatcher undoes this on the next
     * number edit.
     */
    @Override
    public void showMobileError() {
        mobileNumInputLayout.setError(DrawableUtils.getString(getContext(), R.string.account_mobile_num_error));
        mobileNumInput.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
        ViewUtils.setCursorDrawable(mobileNumInput, R.drawable.material_edit_text_warning_cursor);
    }

    /**
     * Does nothing for a null or empty message, so an earlier error state stays as it was.
     */
    @Override
    public void showPasswordError(String message) {
        if (!TextUtils.isEmpty(message)) {
            passwordInputLayout.setError(message);
            passwordInput.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
            ViewUtils.setCursorDrawable(passwordInput, R.drawable.material_edit_text_warning_cursor);
        }
    }

    @Override
    public void showToast(String toast) {
        UIUtils.displayToast(getActivity(), 0, toast);
    }

    /**
     * mobileNum must not be null, since its length places the cursor at the end. setText also
     * fires MobileTextWatcher, which updates the clear icon and runs updateConfirmButton with
     * isPossiblePhone.
     */
    @Override
    public void setMobileNum(String mobileNum) {
        mobileNumInput.setText(mobileNum);
        mobileNumInput.setSelection(mobileNum.length());
        // A number that passes isChinaMobile, with a non-empty password, enables the button
        // directly and records that in confirmDisabled.
        if (AccountUtils.isChinaMobile(mobileNum) && AccountUtils.isNotEmpty(passwordInput.getText())) {
            confirmDisabled = false;
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(DrawableUtils.getColor(getContext(), R.color.white));
        }
        // Sets the clear icon's visibility from the given number: shown when it is non-empty, gone
        // when it is empty.
        UIUtils.setViewVisibility(mobileClearIcon, TextUtils.isEmpty(mobileNum) ? View.GONE : View.VISIBLE);
    }

    /**
     * Forwards the label to the presenter's logEvent, which was given eventParams in
     * initEventParams.
     */
    void checkAccount(String label) {
        ((PasswordLoginPresenter) getPresenter()).logEvent(label);
    }

    /**
     * Hands the credentials, error count and callback to the CaptchaHelper created in initEvents.
     */
    @Override
    public void showCaptchaDialog(String mobileNum, String password, int errorCount,
                                  CaptchaHelper.CaptchaCallback callback) {
        captchaDialog.requestCaptcha(mobileNum, password, errorCount, callback);
    }

    /**
     * Closes the captcha UI opened through the same helper in showCaptchaDialog.
     */
    @Override
    public void dismissCaptchaDialog() {
        captchaDialog.dismiss();
    }
}
