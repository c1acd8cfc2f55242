/*
 * Second step of password retrieval: takes a verification code and a new password, keeps submit
 * enabled only when both pass checks, and forwards them to the presenter. The presenter may be a
 * RetrievePasswordStep2Presenter or, through an overridden buildPresenter, an AccountPresenter;
 * the listener classes pick each call by runtime type. Text watchers on both fields drop error
 * styling and call updateSubmitButton on every edit. Through RetrievePasswordStep2View the
 * presenter works the loading dialog, field errors, toasts, the resend countdown and the captcha
 * helper built in initEvents.
 */
package com.ss.android.account.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.mvp.AbsPresenterFragment;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.v2.presenter.RetrievePasswordStep2Presenter;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

public class RetrievePasswordStep2Fragment extends AbsPresenterFragment implements RetrievePasswordStep2View {
    /**
     * Submit button; only updateSubmitButton changes whether it is enabled.
     */
    private Button confirmButton;

    /**
     * Package-private fields like this one are read by the watchers and listeners in this package.
     */
    TextInputLayout authCodeLayout;
    EditText authCodeEdit;
    /**
     * Resend link; setResendCountdown switches its enabled state and text.
     */
    private TextView resendText;

    TextInputLayout passwordLayout;
    EditText passwordEdit;
    ImageView passwordClearImage;
    ImageView authClearImage;

    private Dialog loadingDialog;
    private View titleView;
    /**
     * Holds the last state applied to the submit button, as confirmDisabled does on step one;
     * starts as false.
     */
    private boolean submitDisabled;
    /**
     * showConfirmDialog and hideConfirmDialog use this helper, so initEvents must run before
     * either is called.
     */
    private CaptchaHelper confirmDialog;

    @Override
    protected Presenter createPresenter(final Context context) {
        return buildPresenter(context);
    }

    public static RetrievePasswordStep2Fragment newInstance(final Bundle bundle) {
        final RetrievePasswordStep2Fragment fragment = new RetrievePasswordStep2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_retrieve_password_step2_fragment;
    }

    @Override
    protected void initViews(final View rootView) {
        authCodeLayout = rootView.findViewById(R.id.auth_code_input_layout);
        resendText = rootView.findViewById(R.id.tv_send_auth_code);
        authCodeEdit = rootView.findViewById(R.id.edt_auth_code);
        passwordEdit = rootView.findViewById(R.id.edt_password);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        titleView = rootView.findViewById(R.id.txt_title);
        authClearImage = rootView.findViewById(R.id.auth_num_clear_img);
        passwordClearImage = rootView.findViewById(R.id.password_clear_img);
        passwordLayout = rootView.findViewById(R.id.password_layout);
    }

    @Override
    protected void initEvents() {
        confirmDialog = new CaptchaHelper(getActivity());
    }

    @Override
    protected void initData(final View rootView, final Bundle bundle) {
        // Brings the submit button in line with the fields' current text, disabling it when either
        // check fails.
        updateSubmitButton(authCodeEdit.getText(), passwordEdit.getText());
    }

    @Override
    protected void onViewReady() {
        // The title view is hidden on this step.
        UIUtils.setViewVisibility(titleView, 8);
        ViewUtils.clearTint(passwordEdit);
        ViewUtils.clearTint(authCodeEdit);
        ViewUtils.setCursorDrawable(passwordEdit, R.drawable.material_edit_text_cursor);
        ViewUtils.setCursorDrawable(authCodeEdit, R.drawable.material_edit_text_cursor);
    }

    @Override
    protected void afterViewCreated(final View rootView) {
        resendText.setOnClickListener(new ResendCodeClickListener(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher2(this));
        authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
        confirmButton.setOnClickListener(new SubmitClickListener(this));
        authClearImage.setOnClickListener(new AuthCodeClearClickListener(this));
        passwordClearImage.setOnClickListener(new PasswordClearClickListener(this));
    }

    /**
     * Enables submit only when auth passes AccountUtils.isPasswordLengthValid and password passes
     * AccountUtils.isNotEmpty, and restyles only when the result flips. Trace: with submitDisabled
     * false and an empty password, the check fails, so submitDisabled becomes true, the button is
     * disabled and its text dims; more edits that still fail change nothing.
     */
    void updateSubmitButton(final CharSequence auth, final CharSequence password) {
        if (AccountUtils.isPasswordLengthValid(auth) && AccountUtils.isNotEmpty(password)) {
            if (submitDisabled) {
                submitDisabled = false;
                confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white, false));
            }
        } else if (!submitDisabled) {
            submitDisabled = true;
            confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white_50, false));
        }
    }


    /**
     * Declared as BasePresenter so subclasses can return another presenter type, which the resend,
     * submit and dismiss listeners handle by runtime type.
     */
    protected BasePresenter buildPresenter(final Context context) {
        return new RetrievePasswordStep2Presenter(context);
    }

    @Override
    public void showLoading() {
        // Without an attached activity nothing is shown.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createProgressDialog(activity);
                // The dismiss listener is added once, when the dialog is created, and reports each
                // dismissal to the presenter.
                loadingDialog.setOnDismissListener(new StepTwoDismissListener(this));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAuthCodeError(final String message) {
        // A null or empty message leaves the field untouched; the red style is set only together
        // with text.
        if (!TextUtils.isEmpty(message)) {
            authCodeEdit.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
            authCodeLayout.setError(message);
            ViewUtils.setCursorDrawable(authCodeEdit, R.drawable.material_edit_text_warning_cursor);
        }
    }

    @Override
    public void showPasswordError(final String message) {
        // Same rule as for the code field; AuthCodeTextWatcher or PasswordTextWatcher2 clears this
        // style on the next edit.
        if (!TextUtils.isEmpty(message)) {
            passwordEdit.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
            passwordLayout.setError(message);
            ViewUtils.setCursorDrawable(passwordEdit, R.drawable.material_edit_text_warning_cursor);
        }
    }


    @Override
    public void showToast(final String message) {
        UIUtils.displayToast(getActivity(), 0, message);
    }

    @Override
    public void showMessage(int messageRes,int duration) {
        // The resource id becomes the toast text and duration goes to UIUtils unchanged.
        UIUtils.displayToast(getActivity(), 0, getString(messageRes), duration, 0);
    }

    @Override
    public void setResendCountdown(final int seconds) {
        // Zero enables the link and shows the plain resend text; any other value, for example 45,
        // disables it and shows resend_info_time with 45 filled in. The isEnabled checks skip
        // setEnabled calls that would change nothing.
        if (seconds == 0) {
            if (!resendText.isEnabled()) {
                resendText.setEnabled(true);
            }
            resendText.setText(getString(R.string.resend_info));
        } else {
            if (resendText.isEnabled()) {
                resendText.setEnabled(false);
            }
            resendText.setText(getString(R.string.resend_info_time, seconds));
        }
    }

    @Override
    public void showConfirmDialog(final String verifyMobile, final String ticket, final int expireMinute, final CaptchaHelper.CaptchaCallback callback) {
      // Hands the request to the captcha helper; the callback passed by the caller receives its
      // outcome.
      confirmDialog.requestCaptcha(verifyMobile, ticket, expireMinute, callback);
    }

    @Override
    public void hideConfirmDialog() {
        // Closes the captcha dialog that showConfirmDialog opened.
        confirmDialog.dismiss();
    }
}
