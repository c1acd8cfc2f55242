/*
 * Shows a dialog that asks for a phone number and sends a verification code through a
 * SendAuthCodePresenter. The presenter is attached and initialized on show and destroyed and
 * detached on dismiss, and it calls back into this class to show errors, loading and messages.
 * Captcha prompts go to a CaptchaHelper. On show, the field is prefilled with
 * AccountUtils.getPhoneNumber when that is non-empty, and the keyboard is opened.
 */
package com.ss.android.account.customview.dialog;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.account.customview.dialog.presenter.SendAuthCodePresenter;
import com.ss.android.account.v2.request.Callback;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.ripple.compat.DialogFactory;

public class MobileInputDialog extends BaseInputDialog implements MobileInputView {

    /**
     * Read by MobileShowListener for the prefill and the keyboard.
     */
    EditText inputView;
    private TextView thirdPartyLoginView;
    ImageView errorIcon;
    /**
     * The caller's show listener, which MobileShowListener runs after its own work.
     */
    DialogInterface.OnShowListener showListener;
    SendAuthCodePresenter presenter;
    private Dialog loadingDialog;
    private CaptchaHelper captchaHelper;

    /**
     * context must be a FragmentActivity, because CaptchaHelper needs one; any other Context fails
     * the cast.
     */
    public MobileInputDialog(Context context) {
        super(context);
        captchaHelper = new CaptchaHelper((FragmentActivity) context);
        initInputViews();
    }

    private void initInputViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        presenter = new SendAuthCodePresenter(getContext());
        errorIcon = (ImageView) findViewById(R.id.img_error);
        inputView = (EditText) findViewById(R.id.edt_input);
        thirdPartyLoginView = (TextView) findViewById(R.id.tv_third_party_login);
        inputView.addTextChangedListener(new MobileTextWatcher(this));
        // Installed through super because setOnShowListener here only stores the caller's
        // listener, which MobileShowListener then forwards to.
        super.setOnShowListener(new MobileShowListener(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_mobile_num_input_content;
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

    public void setThirdPartyLoginClickListener(DialogInterface.OnClickListener listener) {
        // The link stays hidden until a listener is set, and each call wraps the new listener in a
        // fresh ThirdPartyClickListener.
        if (thirdPartyLoginView.getVisibility() != View.VISIBLE) {
            thirdPartyLoginView.setVisibility(View.VISIBLE);
        }
        thirdPartyLoginView.setOnClickListener(new ThirdPartyClickListener(this, listener));
    }

    public void sendAuthCode(String mobile, int scene, Callback<Void> callback) {
        // Sends a text code, with voice set to false.
        sendAuthCode(mobile, scene, false, callback);
    }

    public void sendAuthCode(String mobile, int scene, boolean voice, Callback<Void> callback) {
        presenter.sendAuthCode(mobile, scene, voice, callback);
    }

    @Override
    public void show() {
        // The presenter is attached after the window is shown; dismiss destroys and detaches it
        // and closes the loading dialog last.
        super.show();
        presenter.attachView(this);
        presenter.init(null, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.onDestroy();
        presenter.detachView();
        hideLoading();
    }

    public void showError() {
        errorIcon.setVisibility(View.VISIBLE);
        inputView.setBackgroundResource(R.drawable.account_rect_input_error_bg);
        // The icon and the field shake together as one AnimatorSet, and the error background goes
        // on the field itself.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ViewAnimator.shake(errorIcon), ViewAnimator.shake(inputView));
        set.start();
    }

    public void hideError() {
        errorIcon.setVisibility(View.GONE);
        inputView.setBackgroundResource(R.drawable.account_rect_input_bg);
    }

    @Override
    public void showLoading() {
        // No loading dialog is shown without a hosting Activity; it is created once with its
        // dismiss handler, and failures from show are ignored.
        Activity activity = ActivityUtils.findActivity(getContext(), Activity.class);
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createProgressDialog(activity);
                loadingDialog.setOnDismissListener(new MobileDismissListener(this));
            }
            try {
                loadingDialog.show();
            } catch (Exception ignore) { }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no loading dialog exists or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String s) {
        UIUtils.displayToast(getContext(), 0, s);
    }

    @Override
    public void startPlatformLogin(String platform, String from, int scene,
                                   CaptchaHelper.CaptchaCallback callback) {
        // The arguments pass to CaptchaHelper.requestCaptcha in the same order.
        captchaHelper.requestCaptcha(platform, from, scene, callback);
    }

    @Override
    public void dismissProgress() {
        // Closes any captcha dialog and cancels its pending fetch.
        captchaHelper.dismiss();
    }

    /**
     * In this builder the message becomes the input hint, and build does not show the dialog, so
     * callers call show on the result.
     */
    public static class Builder {
        private Context context;
        private CharSequence title, message, subtitle, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener, cancelListener;
        private boolean cancelable = true;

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

        public MobileInputDialog build() {
            MobileInputDialog dialog = new MobileInputDialog(context);
            dialog.setTitle(title);
            if (!TextUtils.isEmpty(subtitle)) {
                dialog.setInputText(subtitle);
            }
            if (!TextUtils.isEmpty(message)) {
                dialog.setInputHint(message);
            }
            // A button appears when its text or its listener is set.
            if (!TextUtils.isEmpty(positiveText) || positiveListener != null) {
                dialog.setPositiveButton(positiveText, positiveListener);
            }
            if (!TextUtils.isEmpty(negativeText) || negativeListener != null) {
                dialog.setNegativeButton(negativeText, negativeListener);
            }
            // When set, the cancel listener drives the third-party login link.
            if (cancelListener != null) {
                dialog.setThirdPartyLoginClickListener(cancelListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
