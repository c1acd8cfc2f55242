/*
 * Holds the screens of the change-mobile-number flow and some shared input helpers.
 * ChangeMobileNumFragment takes the old and new number and asks the service to send a code. On
 * success it stores the retry window in the activity's secondary state and switches to
 * ChangeMobileCodeFragment, which counts down resends and submits the code. Both extend
 * MobileBaseFragment, which wires the activity's title bar, a progress dialog and a weak handler,
 * and shows CaptchaDialogFragment when a response demands a captcha. Each screen's onError repeats
 * its request with the captcha data as ticket.
 */
package com.ss.android.account.activity.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.R;
import com.ss.android.account.helper.InputValidator;
import com.ss.android.account.helper.SpanTextBuilder;
import com.ss.android.common.dialog.AdDialog;

/**
 * 修改手机号相关fragment
 *
 */
public final class MobileFragments {
    /** 发送短信前是否弹出确认框 */
    static boolean needConfirm = false;

    /**
     * Process-wide switch that NextClickListener reads at click time. When it is true, a
     * confirmation dialog comes before the code is sent.
     */
    public static void setNeedConfirm(boolean needConfirm) {
        MobileFragments.needConfirm = needConfirm;
    }

    /**
     * Base for the flow's screens. Subclasses call super.onActivityCreated first, because it sets
     * state, mobileApi and handler, which their own setup and requests depend on.
     */
    public abstract static class MobileBaseFragment extends com.ss.android.common.app.BaseFragment
            implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
        protected MobileAccountService mobileApi;
        protected com.bytedance.common.utility.collection.WeakHandler handler;
        /**
         * The object the activity holds, not a copy, so values written here by one screen are read
         * by the next.
         */
        protected MobileActivity.MobileState state;
        /**
         * Set false when the view is destroyed; CountdownListener passes it to ThemeUtils when
         * choosing the resend color.
         */
        protected boolean loading;

        private ProgressDialog progressDialog;
        TextView backButton;
        private View rootView;
        protected View titleBar;
        protected TextView titleView;
        private CaptchaDialogFragment captchaDialog;
        /**
         * Makes bindFocusKeyboard act only once; onActivityCreated clears it when the state asks
         * for a refocus.
         */
        private boolean keyboardBound = false;

        protected EventTracker eventTracker = new EventTracker("login_register");

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            // The bar, title and back views come from the activity's decor view, not the
            // fragment's layout, so every screen shares the activity's bar. If the activity is
            // missing they stay null, and later uses of titleView and backButton check for that.
            View decorView = activity.getWindow().getDecorView();
            rootView = decorView.findViewById(R.id.root_view);
            titleBar = decorView.findViewById(R.id.title_bar);
            titleView = (TextView) decorView.findViewById(R.id.title);
            backButton = (TextView) decorView.findViewById(R.id.back);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Returns null when the host is not a MobileActivity, and the subclasses stop their
            // setup in that case.
            state = createState();
            // Forces the keyboard binding to run again for this screen; onResume then clears
            // needRefocus so later creations skip it.
            if (state != null && state.needRefocus) {
                keyboardBound = false;
            }
            mobileApi = new MobileAccountService(getActivity());
            // The weak handler is passed to every mobileApi request these screens make.
            handler = new com.bytedance.common.utility.collection.WeakHandler(this);

            if (backButton != null) {
                backButton.setOnClickListener(new BackClickListener(this));
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (state != null) {
                state.needRefocus = false;
            }
        }

        @Override
        public void onDestroyView() {
            // Dropping the reference makes the next showProgress build a new dialog for the
            // current activity.
            loading = false;
            dismissProgress();
            progressDialog = null;
            super.onDestroyView();
        }

        /**
         * Builds the dialog once and shows it only if it is hidden, so calling it again before a
         * response arrives adds no second dialog.
         */
        protected ProgressDialog showProgress() {
            if (progressDialog == null) {
                progressDialog = AccountDialogs.getInstance().createProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            return progressDialog;
        }

        protected void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * The view's window token names the window whose keyboard is closed; when the fragment has
         * no activity, nothing happens.
         */
        protected void hideKeyboard(View editText) {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                       .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        /**
         * Wraps the view's existing focus listener so it keeps running, and posts a FocusRunnable
         * so the focus step runs later on the UI thread.
         */
        protected void bindFocusKeyboard(View target) {
            if (!keyboardBound) {
                View.OnFocusChangeListener oldListener = target.getOnFocusChangeListener();
                target.setOnFocusChangeListener(new KeyboardFocusListener(this, target, oldListener));
                target.post(new FocusRunnable(this, target));
                keyboardBound = true;
            }
        }

        protected abstract MobileActivity.MobileState createState();

        /**
         * Shared result routing. Subclasses handle their own results first and fall back here. It
         * stops when the view or activity is gone or the message carries no object.
         */
        @Override
        public void handleMsg(Message msg) {
            if (!isViewCreated() || msg.obj == null || getActivity() == null) {
                return;
            }

            // Code 10 only redraws the image of an open dialog when it carries a refresh response;
            // code 11 with a captcha response is handled below.
            if (msg.what == 10) {
                if (msg.obj instanceof MobileAccountService.RefreshCaptchaResponse && captchaDialog != null) {
                    MobileAccountService.RefreshCaptchaResponse response = (MobileAccountService.RefreshCaptchaResponse) msg.obj;
                    captchaDialog.refreshCaptcha(response.newCaptcha, "");
                }

            } else if (msg.what == 11 && msg.obj instanceof MobileAccountService.CaptchaResponse) {
                MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) msg.obj;

                // The dialog is built once, with a CaptchaRetryListener tied to this fragment and
                // response. Later demands only refresh its image and error text, and the "captcha"
                // tag check stops it from being shown twice.
                if (response.needCaptcha()) {
                    //展示人机验证dialog
                    if (captchaDialog == null) {
                        captchaDialog = CaptchaDialogFragment.newInstance(response.captcha, response.scene, new CaptchaRetryListener(this, response));
                    } else {
                        captchaDialog.refreshCaptcha(response.captcha, response.errorMessage);
                    }

                    if (getActivity().getSupportFragmentManager().findFragmentByTag("captcha") == null) {
                        captchaDialog.show(getActivity().getSupportFragmentManager(), "captcha");
                    }
                    mobileApi.handleResponse(getActivity(), response);

                } else {
                    mobileApi.handleResponse(getActivity(), response);
                    // A refresh response leaves the dialog open for the user; any other response
                    // that needs no captcha closes it.
                    if (!(response instanceof MobileAccountService.RefreshCaptchaResponse)) {
                        dismissCaptcha();
                    }
                }
            }
        }

        /**
         * In the screens below, data is sent as the ticket of a repeated request, and scenario
         * chooses which request that is.
         */
        protected abstract void onError(String data, int scenario);
        
        /**
         * Returns null unless the host is a MobileActivity; the code screen writes the new number
         * here after a successful change.
         */
        protected MobileActivity.MobileState getPrimaryState() {
            if (getActivity() != null && getActivity() instanceof MobileActivity) {
                return ((MobileActivity) getActivity()).primaryState;
            }
            return null;
        }

        protected MobileActivity.MobileState getSecondaryState() {
            if (getActivity() != null && getActivity() instanceof MobileActivity) {
                return ((MobileActivity) getActivity()).secondaryState;
            }
            return null;
        }

        protected void switchFragment(Fragment fragment) {
            if (getActivity() != null && getActivity() instanceof MobileActivity) {
                ((MobileActivity) getActivity()).switchFragment(fragment);
            }
        }

        protected void dismissCaptcha() {
            if (captchaDialog != null) {
                captchaDialog.dismiss();
                captchaDialog = null;
            }
        }
    }

    //*******************************修改手机号界面*********************************//

    /**
     * 设置新手机号界面
     *
     */
    public static class ChangeMobileNumFragment extends MobileBaseFragment {
        /**
         * Takes the current number; NextClickListener copies it into state.oldMobile.
         */
        EditText mobileInput1;
        /**
         * Takes the new number; NextClickListener copies it into state.mobile.
         */
        EditText mobileInput2;
        private ImageView clearMobile1;
        private ImageView clearMobile2;
        TextView nextButton;
        /**
         * Built only in onActivityCreated and only when state exists. NextClickListener checks
         * state first, so it does not read this field before it is set.
         */
        InputValidator formValidator;
        private String mobile;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A number passed in the arguments takes priority; otherwise the one kept by
            // AccountDialogs is used, which may be empty.
            Bundle args = getArguments();
            if (args != null) {
                mobile = args.getString("mobile");
            } else {
                mobile = AccountDialogs.getInstance().getMobile();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.mobile_change_num_fragment, container, false);
            nextButton = (TextView) view.findViewById(R.id.next_btn);

            mobileInput1 = (EditText) view.findViewById(R.id.mobile_input1);
            clearMobile1 = (ImageView) view.findViewById(R.id.clear_mobile1);

            mobileInput2 = (EditText) view.findViewById(R.id.mobile_input2);
            clearMobile2 = (ImageView) view.findViewById(R.id.clear_mobile2);

            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            if (getActivity() == null || state == null) {
                return;
            }

            //新手机号不能为空，也不能是原手机号
            if (!StringUtils.isEmpty(mobile)) {
                // Only a starting value: NextClickListener overwrites oldMobile with the first
                // field's text when next is tapped.
                state.oldMobile = mobile;
            }

            int maxLength = getActivity().getResources().getInteger(R.integer.mobile_max_length);
            // Both fields must be non-empty and pass the length rule, with the mobile_max_length
            // integer as the limit, and the two numbers must differ.
            formValidator = InputValidator.create(getActivity())
                                        .addNotEmptyRule(mobileInput1, R.string.error_mobile_empty)
                                        .addLengthRule(mobileInput1, maxLength, R.string.error_mobile_length)
                                        .addNotEmptyRule(mobileInput2, R.string.error_mobile_empty)
                                        .addLengthRule(mobileInput2, maxLength, R.string.error_mobile_length)
                                        .addDifferentRule(mobileInput1, mobileInput2, R.string.error_mobile_change_equal);
            if (titleView != null) {
                titleView.setText(R.string.change_mobile_num_title);
            }

            // Only the first field gets the keyboard binding; both fields get the number watcher
            // and a clear button.
            bindFocusKeyboard(mobileInput1);
            addTextWatcher(mobileInput1, getResources());
            bindClearButton(mobileInput1, clearMobile1);

            addTextWatcher(mobileInput2, getResources());
            bindClearButton(mobileInput2, clearMobile2);

            // One watcher instance is attached to both fields.
            TextWatcher formWatcher = new MobileNumInputWatcher(this);
            mobileInput1.addTextChangedListener(formWatcher);
            mobileInput2.addTextChangedListener(formWatcher);
            nextButton.setOnClickListener(new NextClickListener(this));
        }

        /**
         * Sends with the old number alongside and no ticket; handleMsg closes the progress dialog
         * when the answer arrives.
         */
        protected void onNextClick() {
            if (state != null) {
                showProgress();
                mobileApi.sendCode(handler, state.mobile, state.oldMobile, null, getRetryScenario());
            }
        }

        /**
         * Scenario sent with every code request from this screen, both the first attempt and the
         * captcha retry; subclasses may return another value.
         */
        protected int getRetryScenario() {
            return 20;
        }

        /**
         * The screen shown after a successful send; subclasses can return their own code screen.
         */
        protected Fragment createCaptchaFragment() {
            return new ChangeMobileCodeFragment();
        }

        /**
         * Scenario is not used here. A captcha answer repeats the first send with data as ticket.
         */
        @Override
        protected void onError(String data, int scenario) {
            if (state != null) {
                showProgress();
                mobileApi.sendCode(handler, state.mobile, state.oldMobile, data, getRetryScenario());
            }
        }

        @Override
        protected MobileActivity.MobileState createState() {
            return getSecondaryState();
        }

        @Override
        public void handleMsg(Message msg) {
            // Only captcha-bearing responses are handled. Other messages, and any that arrive
            // after the view, activity or state is gone, are dropped without closing the progress
            // dialog.
            if (!isViewCreated() || msg.obj == null
                       || getActivity() == null || !(msg.obj instanceof MobileAccountService.CaptchaResponse)
                       || state == null) {
                return;
            }

            dismissProgress();

            if (msg.obj instanceof MobileAccountService.SendCodeResponse) {
                if (msg.what == 10) {
                    eventTracker.onEvent(getActivity(), "change_mobile_next");
                    //切换到验证码界面
                    dismissCaptcha();
                    // The code screen builds its CountdownTimer from these two values, so the
                    // resend wait is measured from this send, not from when that screen opens.
                    state.retryTime = ((MobileAccountService.SendCodeResponse) msg.obj).retryTime;
                    state.sendTime = System.currentTimeMillis();
                    switchFragment(createCaptchaFragment());

                } else {
                    // Other codes are logged as an error and go to the base routing, which may
                    // open the captcha dialog.
                    eventTracker.onEvent(getActivity(), "change_mobile_error");
                    super.handleMsg(msg);
                }

            } else {
                super.handleMsg(msg);
            }
        }
    }

    //*******************************修改手机号验证码界面*********************************//

    /**
     * 带计时器的验证码界面
     *
     */
    public static class ChangeMobileCodeFragment extends MobileBaseFragment {
        protected TextView nextButton;
        ScrollView scrollView;
        protected EditText codeInput;
        TextView resendButton;
        protected TextView promptView;
        private View inputFrame;
        private View codeFrame;
        private View passwordFrame;
        private TextView dividerLine;
        private TextView horizontalLine;
        private ImageView clearCodeButton;
        protected InputValidator errorValidator;
        /**
         * Created in onActivityCreated from the shared state; onPause cancels it and onResume
         * calls update on it.
         */
        private CountdownTimer countdown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.mobile_code_password_fragment, container, false);
            inputFrame = view.findViewById(R.id.mobile_input_frame);
            nextButton = (TextView) view.findViewById(R.id.next_btn);

            codeInput = (EditText) view.findViewById(R.id.code_input);
            clearCodeButton = (ImageView) view.findViewById(R.id.clear_code);
            codeFrame = view.findViewById(R.id.code_frame);
            resendButton = (TextView) view.findViewById(R.id.resend_btn);
            promptView = (TextView) view.findViewById(R.id.prompt);
            scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
            dividerLine = (TextView) view.findViewById(R.id.divider_line);
            passwordFrame = view.findViewById(R.id.password_frame);
            // The layout also has a password area and a line; this screen hides both, leaving only
            // the code input.
            passwordFrame.setVisibility(View.GONE);

            horizontalLine = (TextView) view.findViewById(R.id.horizontal_line);
            horizontalLine.setVisibility(View.GONE);

            return view;
        }

        /**
         * Left empty on purpose: the button here uses SubmitClickListener instead.
         */
        protected void onNextClick() {}

        /**
         * Requests a new code for the same numbers with scenario 21; ticket carries the captcha
         * answer when onError calls it.
         */
        protected void resendCode(String ticket) {
            if (state != null) {
                eventTracker.onEvent(getActivity(), "change_mobile_auth_retry");
                mobileApi.sendCode(handler, state.mobile, state.oldMobile, ticket, 21);
            }
        }

        /**
         * Changes the number to state.mobile using the typed code; ticket is set when onError
         * retries with a captcha answer.
         */
        void submitCode(String code, String ticket) {
            if (state != null) {
                //修改手机号，获取验证码校验
                mobileApi.changeMobile(handler, state.mobile, code, ticket);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            if (state == null) {
                return;
            }

            bindFocusKeyboard(codeInput);
            bindClearButton(codeInput, clearCodeButton);

            TextWatcher wather = new CodeInputWatcher(this);
            codeInput.addTextChangedListener(wather);
            // Chained, so it runs together with the keyboard and clear-button listeners installed
            // just before.
            chainFocusListener(codeInput, new CodeFocusChangeListener(this));
            errorValidator = InputValidator.create(getActivity()).addNotEmptyRule(codeInput, R.string.error_code_empty);

            if (titleView != null) {
                titleView.setText(R.string.change_mobile_num_title);
            }

            nextButton.setText(R.string.change_mobile_num_btn);
            promptView.setText(new SpanTextBuilder().append(getString(R.string.reset_password_prompt1))
                               .append(state.mobile).append(getString(R.string.reset_password_prompt2)).build());

            // Uses the send time saved by the previous screen, so time already spent there counts
            // against the wait.
            countdown = new CountdownTimer(state.sendTime, state.retryTime, new CountdownListener(this));

            resendButton.setOnClickListener(new ResendClickListener(this));

            nextButton.setOnClickListener(new SubmitClickListener(this));

            // The button starts enabled only when the field already holds text.
            if (codeInput != null && !TextUtils.isEmpty(codeInput.getText())) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (countdown != null) {
                countdown.update();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (countdown != null) {
                countdown.cancel();
            }
        }

        @Override
        protected MobileActivity.MobileState createState() {
            return getSecondaryState();
        }
        
        @Override
        protected void onError(String data, int scenario) {
            // Scenarios 6 and 15 resubmit the typed code with the captcha answer as ticket and
            // show the progress dialog. Any other scenario uses the answer as the ticket for a
            // resend and shows no progress dialog.
            if (scenario == 6 || scenario == 15) {
                showProgress();
                submitCode(codeInput.getText().toString(), data);
            } else {
                resendCode(data);
            }
        }
        
        @Override
        public void handleMsg(Message msg) {
            // Order matters below. A send-code response is checked first and restarts the
            // countdown. A non-refresh captcha response with code 10 is the change result, and
            // with any other code it is logged as an error. Everything else, refresh responses
            // included, goes to the base routing. The progress dialog is closed for every message
            // that gets past this guard.
            if (!isViewCreated() || getActivity() == null || state == null) {
                return;
            }

            dismissProgress();

            if (msg.what == 10 || msg.obj instanceof MobileAccountService.ChangeMobileResponse) {
                if (msg.obj instanceof MobileAccountService.SendCodeResponse) {
                    //重新发送验证码
                    dismissCaptcha();
                    // The shared state is updated before the restart, so a screen rebuilt later
                    // uses the same window.
                    state.retryTime = ((MobileAccountService.SendCodeResponse) msg.obj).retryTime;
                    state.sendTime = System.currentTimeMillis();
                    countdown.restart(state.sendTime, state.retryTime);

                } else if (msg.obj instanceof MobileAccountService.CaptchaResponse && !(msg.obj instanceof MobileAccountService.RefreshCaptchaResponse)) {
                    if (msg.what == 10) {
                        onChangeMobileResult((MobileAccountService.CaptchaResponse) msg.obj);

                    } else {
                        eventTracker.onEvent(getActivity(), "change_mobile_auth_error");
                        super.handleMsg(msg);
                    }

                } else {
                    super.handleMsg(msg);
                }
            } else {
                super.handleMsg(msg);
            }
        }

        /**
         * Acts only on a ChangeMobileResponse. It copies the new number into the primary state
         * when both states exist, returns RESULT_OK and finishes. The cast requires the host to be
         * a MobileActivity.
         */
        protected void onChangeMobileResult(MobileAccountService.CaptchaResponse msg) {
            if (msg instanceof MobileAccountService.ChangeMobileResponse) {
                eventTracker.onEvent(getActivity(), "change_mobile_done");

                UIUtils.displayToast(getActivity(), 0, R.string.change_mobile_num_success);

                MobileActivity activity = (MobileActivity) getActivity();
                if (getPrimaryState() != null && state != null) {
                    getPrimaryState().mobile = state.mobile;
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    //*******************************人机验证验证码dialog*********************************//

    /**
     * 人机验证弹窗
     *
     */
    public static class CaptchaDialogFragment extends DialogFragment {
        /**
         * CaptchaConfirmClickListener calls onConfirm only with non-empty text and the dialog's
         * current scenario.
         */
        public interface CaptchaListener {
            void onConfirm(String captcha, int scenario);
            void onCancel();
        }

        private String captchaData;
        int scenario; //获取人机验证的场景
        private ImageView captchaImage; //人机验证图片
        EditText captchaEdit; //人机验证码输入
        TextView errorView; //人机验证错误提示
        private View changeButton; //刷新人机验证图片
        View promptView; //无错误时的提示
        CaptchaListener listener;

        /**
         * Data and scenario go into the arguments, which survive when the framework recreates the
         * fragment; the listener is held only in a field.
         */
        public static CaptchaDialogFragment newInstance(String data, int scenario, CaptchaListener listener) {
            CaptchaDialogFragment fragment = new CaptchaDialogFragment();
            Bundle args = new Bundle();
            args.putString("captcha_data", data);
            args.putInt("captcha_scenario", scenario);
            fragment.setArguments(args);
            fragment.setListener(listener);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            // Relies on creation through newInstance, since getArguments is null for a dialog
            // built without arguments.
            captchaData = args.getString("captcha_data");
            scenario = args.getInt("captcha_scenario");
        }

        public void setListener(CaptchaListener listener) {
            this.listener = listener;
        }

        /**
         * Keeps the scenario the dialog already has.
         */
        public void refreshCaptcha(String data, String error) { //刷新人机验证图片
            showCaptcha(data, error, this.scenario);
        }

        /**
         * May run before onCreateDialog has found the views. In that case it only stores data and
         * scenario, and onCreateDialog draws them later.
         */
        public void showCaptcha(String data, String error, int scenario) {
            this.scenario = scenario;
            this.captchaData = data;

            if (captchaImage != null) {
                Bitmap bitmap;
                ViewGroup.LayoutParams params = captchaImage.getLayoutParams();
                // The data is Base64-decoded into image bytes. The width comes from
                // capture_image_width and the height keeps the bitmap's ratio. For example, a 300
                // px width and a 150×50 bitmap give 300 × 50 / 150 = 100 px, and integer division
                // drops any remainder. When decoding yields a null bitmap, which throws and is
                // caught, or a zero-size bitmap, the height becomes 0.
                try {
                    byte[] decodeBytes = Base64.decode(this.captchaData, Base64.NO_PADDING);
                    bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
                    captchaImage.setImageBitmap(bitmap);

                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        params.width = getResources().getDimensionPixelSize(R.dimen.capture_image_width);
                        params.height = (params.width * bitmap.getHeight()) / bitmap.getWidth();
                    } else {
                        params.height = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    params.height = 0;
                }
            }

            if (promptView == null || errorView == null) {
                return;
            }

            // An empty error shows the normal prompt; otherwise the prompt is hidden and the error
            // text is shown.
            if (TextUtils.isEmpty(error)) {
                promptView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                promptView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(error);
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AdDialog.AlertDialogBuilder builder = AccountDialogs.getInstance().createDialogBuilder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.input_captcha_dialog, null);

            captchaImage = (ImageView) view.findViewById(R.id.captcha);
            changeButton = view.findViewById(R.id.change_btn);
            captchaEdit = (EditText) view.findViewById(R.id.captcha_edit);
            errorView = (TextView) view.findViewById(R.id.error);
            promptView = view.findViewById(R.id.prompt);
            // Draws whatever data and scenario are stored, which may be a newer image set by
            // refreshCaptcha before the views existed.
            showCaptcha(captchaData, "", scenario);

            changeButton.setOnClickListener(new ChangeCaptchaClickListener(this));

            builder.setView(view);
            builder.setPositiveButton(R.string.label_ok, null);
            builder.setNegativeButton(R.string.cancel, null);
            return builder.create();
        }

        @Override
        public void onStart() {
            super.onStart();

            // The builder gets null for the OK button. The confirm handler is attached here, once
            // the dialog exists, so that a click goes to CaptchaConfirmClickListener.
            AdDialog dialog = (AdDialog) getDialog();
            if (dialog != null) {
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new CaptchaConfirmClickListener(this));
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The error is hidden on every dismissal, before the base class's own handling.
            if (errorView != null) {
                errorView.setVisibility(View.INVISIBLE);
            }

            super.onDismiss(dialog);
        }
    }

    //*******************************功能方法*********************************//

    /**
     * 添加清除按钮功能
     * 
     * @param edit EditText
     * @param clear 清除按钮
     */
    public static void bindClearButton(final EditText edit, View clear) {
        // Null views make this do nothing. The clear button starts with the right visibility, the
        // field's existing focus listener is wrapped rather than replaced, and a watcher keeps
        // visibility in step with typing.
        if (edit == null || clear == null) {
            return;
        }

        updateClearVisibility(clear, edit.getText(), edit.hasFocus());

        View.OnFocusChangeListener focusListener = edit.getOnFocusChangeListener();
        edit.setOnFocusChangeListener(new ClearButtonFocusListener(edit, clear, focusListener));
        clear.setOnClickListener(new ClearButtonClickListener(edit));
        edit.addTextChangedListener(new ClearButtonTextWatcher(clear, edit));
    }

    /**
     * Shown only while the field has focus and text. A focused field holding "abc" shows it; a
     * focused empty field, or any unfocused field, hides it.
     */
    static void updateClearVisibility(final View clear, Editable editable, boolean hasFocus) {
        if (hasFocus) {
            if (editable.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
            }
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    static void chainFocusListener(View view,
                                   final View.OnFocusChangeListener listener) {
        // The previous listener is kept inside a ChainedFocusListener with the new one, so
        // repeated calls build up a chain instead of dropping earlier listeners.
        final View.OnFocusChangeListener oldListener = view.getOnFocusChangeListener();
        view.setOnFocusChangeListener(new ChainedFocusListener(listener, oldListener));
    }

    static void addTextWatcher(EditText editText, final Resources resources) {
        // Null fields are skipped; each call adds one more watcher, so two calls on the same field
        // attach two.
        if (editText != null) {
            editText.addTextChangedListener(new MobileNumberTextWatcher(editText, resources));
        }
    }
}
