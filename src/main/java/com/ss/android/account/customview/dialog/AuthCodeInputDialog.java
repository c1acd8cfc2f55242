/*
 * Shows a dialog that asks for a verification code and, when its password row is shown, a
 * password, and routes the request work through an AuthCodePresenter. The setters, verifyCode and
 * resetPassword forward to the presenter. The presenter is attached and initialized on show and
 * destroyed and detached on dismiss, and in between it calls back into this class to show errors,
 * the resend countdown, loading and messages. Captcha prompts go to a CaptchaHelper, and the
 * Builder applies its collected settings to a new dialog in a fixed order.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.account.customview.dialog.presenter.AuthCodePresenter;
import com.ss.android.account.v2.request.Callback;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.ripple.compat.DialogFactory;

/**
 * 这里统一处理验证码输入弹窗, 包含验证码和密码两个输入框
 */
public class AuthCodeInputDialog extends BaseInputDialog implements PasswordView {

    /**
     * These input rows switch between the normal and the error background drawables.
     */
    private View inputLayout, passwordLayout;
    private TextView tipsView;
    EditText inputView;
    private EditText passwordInput;
    private TextView sendCodeView;
    ImageView errorIcon, passwordErrorIcon;
    /**
     * The caller's show listener, which AuthCodeShowListener runs after it opens the keyboard.
     */
    DialogInterface.OnShowListener showListener;
    /**
     * Called with which 0 by AuthCodeClickListener after each send-code tap.
     */
    DialogInterface.OnClickListener sendClickListener;
    /**
     * Progress dialog that showLoading creates on first use and reuses afterwards.
     */
    private Dialog loadingDialog;
    AuthCodePresenter presenter;
    private CaptchaHelper captchaHelper;

    /**
     * context must be a FragmentActivity, because CaptchaHelper needs one; any other Context fails
     * the cast.
     */
    public AuthCodeInputDialog(Context context) {
        super(context);
        captchaHelper = new CaptchaHelper((FragmentActivity) context);
        initInputViews();
    }

    private void initInputViews() {
        // Asks for the soft keyboard to be shown when the window gets input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The presenter is created here but is attached to this view only in show.
        presenter = new AuthCodePresenter(getContext());
        inputLayout = findViewById(R.id.input_layout);
        passwordLayout = findViewById(R.id.password_input_layout);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        errorIcon = (ImageView) findViewById(R.id.img_error);
        passwordErrorIcon = (ImageView) findViewById(R.id.img_password_error);
        inputView = (EditText) findViewById(R.id.edt_input);
        passwordInput = (EditText) findViewById(R.id.edt_password_input);
        sendCodeView = (TextView) findViewById(R.id.tv_send_auth_code);
        sendCodeView.setVisibility(View.VISIBLE);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        inputView.addTextChangedListener(new InputTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        sendCodeView.setOnClickListener(new AuthCodeClickListener(this));
        // Installed through super because this class's setOnShowListener only stores the caller's
        // listener; the internal listener forwards to it, so a caller cannot replace the internal
        // one.
        super.setOnShowListener(new AuthCodeShowListener(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_auth_code_input_content;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener l) {
        showListener = l;
    }

    public void setInputText(CharSequence string) {
        inputView.setText(string);
    }

    public void setInputHint(CharSequence string) {
        inputView.setHint(string);
    }

    public CharSequence getInputText() {
        return inputView.getText();
    }

    public void setTips(CharSequence string) {
        // Empty or null text hides the tips row and any other text shows it; visibility is changed
        // only when it differs.
        if (TextUtils.isEmpty(string)) {
            if (tipsView.getVisibility() != View.GONE) {
                tipsView.setVisibility(View.GONE);
            }
        } else {
            if (tipsView.getVisibility() != View.VISIBLE) {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
        tipsView.setText(string);
    }

    public void showPasswordLayout() {
        passwordLayout.setVisibility(View.VISIBLE);
    }

    public CharSequence getPasswordText() {
        return passwordInput.getText();
    }

    public void setAccount(String account) {
        presenter.setPhone(account);
    }

    /**
     * Forwards the length to the presenter's setMode.
     */
    public void setAuthCodeLength(int length) {
        presenter.setMode(length);
    }

    /**
     * Forwards the flag to the presenter's setResendOnStart.
     */
    public void setSubmitEnabled(boolean submitEnabled) {
        presenter.setResendOnStart(submitEnabled);
    }

    /**
     * Forwards the flag to the presenter's setUseVoice.
     */
    public void setPasswordEnabled(boolean passwordEnabled) {
        presenter.setUseVoice(passwordEnabled);
    }

    public void setSendClickListener(DialogInterface.OnClickListener l) {
        sendClickListener = l;
    }

    public void verifyCode(String code, String password, String captchaToken,
                           Callback<Void> callback) {
        presenter.verifyCode(code, password, captchaToken, callback);
    }

    public void resetPassword(String account, String password, Callback<Void> callback) {
        presenter.resetPassword(account, password, callback);
    }

    @Override
    public void show() {
        // The presenter is attached only after the window is shown, then initialized with two
        // nulls; dismiss undoes these steps.
        super.show();
        presenter.attachView(this);
        presenter.init(null, null);
    }

    @Override
    public void dismiss() {
        // Once the window is closed, the presenter is destroyed and detached and the loading
        // dialog is closed. Closing the loading dialog triggers AuthCodeDismissListener, which
        // calls detachView again because this dialog is no longer showing.
        super.dismiss();
        presenter.onDestroy();
        presenter.detachView();
        hideLoading();
    }

    @Override
    public void showError() {
        errorIcon.setVisibility(View.VISIBLE);
        // Switches the row to the error background and shakes it; hideError restores the normal
        // background.
        inputLayout.setBackgroundResource(R.drawable.account_rect_input_error_bg);
        ViewAnimator.shake(inputLayout).start();
    }

    public void hideError() {
        errorIcon.setVisibility(View.GONE);
        inputLayout.setBackgroundResource(R.drawable.account_rect_input_bg);
    }

    @Override
    public void showPasswordError() {
        passwordErrorIcon.setVisibility(View.VISIBLE);
        passwordLayout.setBackgroundResource(R.drawable.account_rect_input_error_bg);
        ViewAnimator.shake(passwordLayout).start();
    }

    public void hidePasswordError() {
        passwordErrorIcon.setVisibility(View.GONE);
        passwordLayout.setBackgroundResource(R.drawable.account_rect_input_bg);
    }

    @Override
    public void updateCountdown(int progress) {
        // Zero means the countdown has ended: the button is re-enabled and reads as resend, and
        // the tips show the presenter's phone. Any other value, for example 30, disables the
        // button and formats 30 into the resend_info_time text.
        if (progress == 0) {
            if (!sendCodeView.isEnabled()) {
                sendCodeView.setEnabled(true);
            }
            sendCodeView.setText(getContext().getString(R.string.resend_info));
            setTips(getContext().getString(R.string.account_resend_auth_code, presenter.getPhone()));
        } else {
            if (sendCodeView.isEnabled()) {
                sendCodeView.setEnabled(false);
            }
            sendCodeView.setText(getContext().getString(R.string.resend_info_time, progress));
        }
    }

    @Override
    public void showLoading() {
        // When no Activity hosts the context, no loading dialog is shown.
        Activity activity = ActivityUtils.findActivity(getContext(), Activity.class);
        if (activity != null) {
            // Created once and reused. Its dismiss listener detaches the presenter only once this
            // dialog is closed.
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createProgressDialog(activity);
                loadingDialog.setOnDismissListener(new AuthCodeDismissListener(this));
            }
            // Failures from show are ignored, so a host that cannot show a dialog leaves loading
            // hidden instead of crashing.
            try {
                loadingDialog.show();
            } catch (Exception ignore) { }
        }
    }

    @Override
    public void hideLoading() {
        // Only a loading dialog that is showing gets dismissed, so this does nothing when none
        // exists or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String s) {
        // Messages appear as toasts, not inside the dialog.
        UIUtils.displayToast(getContext(), 0, s);
    }

    @Override
    public void showPrompt(String s) {
        // do nothing
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // do nothing
    }

    @Override
    public void startPlatformLogin(String platform, String from, int scene,
                                   CaptchaHelper.CaptchaCallback callback) {
        // Hands the request to CaptchaHelper, which opens the captcha dialog or refreshes the one
        // already open; the arguments pass through in the same order.
        captchaHelper.requestCaptcha(platform, from, scene, callback);
    }

    @Override
    public void dismissProgress() {
        // Closes any captcha dialog and cancels any pending captcha fetch.
        captchaHelper.dismiss();
    }

    /**
     * Collects settings and applies them to a new dialog in build; show builds and shows in one
     * call.
     */
    public static class Builder {
        private Context context;
        private CharSequence title, message, subtitle, hint, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        DialogInterface.OnClickListener cancelListener;
        /**
         * Defaults are cancelable, a hidden password row, false send and password flags, and a
         * length of 0.
         */
        private boolean cancelable = true;
        private String account;
        private int inputType;
        /**
         * showAfterBuild decides whether build shows the password row; enablePasswordInput sets it
         * and disableAutoShow clears it.
         */
        private boolean showAfterBuild, sendEnabled, passwordEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setInputHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener l) {
            cancelListener = l;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder disableAutoShow() {
            showAfterBuild = false;
            return this;
        }

        /**
         * The dialog also asks for a password (shown by build()).
         */
        public Builder enablePasswordInput() {
            showAfterBuild = true;
            return this;
        }

        public Builder setSendEnabled(boolean enable) {
            sendEnabled = enable;
            return this;
        }

        public Builder setPasswordEnabled(boolean enable) {
            passwordEnabled = enable;
            return this;
        }

        public AuthCodeInputDialog build() {
            AuthCodeInputDialog dialog = new AuthCodeInputDialog(context);
            dialog.setTitle(title);
            if (!TextUtils.isEmpty(message)) {
                dialog.setTips(message);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                dialog.setInputText(subtitle);
            }
            if (!TextUtils.isEmpty(hint)) {
                dialog.setInputHint(hint);
            }
            // A button is shown when either its text or its listener is set, so a listener with no
            // text still shows a blank button.
            if (!TextUtils.isEmpty(positiveText) || positiveListener != null) {
                dialog.setPositiveButton(positiveText, positiveListener);
            }
            if (!TextUtils.isEmpty(negativeText) || negativeListener != null) {
                dialog.setNegativeButton(negativeText, negativeListener);
            }
            if (!TextUtils.isEmpty(account)) {
                dialog.setAccount(account);
            }
            // These three are applied on every build, with 0 and false when they were never set.
            dialog.setAuthCodeLength(inputType);
            dialog.setSubmitEnabled(sendEnabled);
            dialog.setPasswordEnabled(passwordEnabled);
            // The cancel listener becomes the send-code click listener.
            if (cancelListener != null) {
                dialog.setSendClickListener(cancelListener);
            }
            if (showAfterBuild) {
                dialog.showPasswordLayout();
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public void show() {
            build().show();
        }
    }
}
