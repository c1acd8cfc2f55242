/*
 * Extends the account settings screen with mobile-number, password, name and signature rows, plus
 * a list of switches for third-party platforms. onViewCreated finds the rows and attaches the
 * listener classes. onActivityCreated registers on EventBus and builds the mobile service and
 * CaptchaHandler, which the password flow relies on later. Name and signature edits come back as
 * ModifyUserInfoEvent and are saved through the base class. A user toggle of a platform switch
 * goes to ThirdPartyCheckedListener, which reverts it and starts a bind or unbind. Switches are
 * otherwise set by updateAccountItem, resetBindingItem and onUnbindResult, with bindingStates
 * marking rows whose unbind is in flight.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.account.activity.AccountSettingsFragment;
import com.ss.android.account.activity.mobile.CaptchaHandler;
import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.activity.mobile.StatLogger;
import com.ss.android.account.customview.dialog.AccountDialogs;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.newmedia.browser.DialogCancelAdapter;
import com.ss.android.newmedia.browser.DialogCancelListener;
import com.ss.android.ripple.compat.RippleCompat;

public class AccountSettingFragment extends AccountSettingsFragment {

    private View rootView4;
    private View headView2;
    private View nameView2;
    private View descView2;
    private View mobileView;
    private View pwdChangeView;
    private TextView mobileText;
    /**
     * sendEvent sends each event name through both this logger and loginStatLogger.
     */
    private StatLogger statLogger = new StatLogger("xiangping");
    private StatLogger loginStatLogger = new StatLogger("login");
    /**
     * Created in onActivityCreated; unbindPlatform and PasswordConfirmListener use it, so those
     * paths need the activity created first.
     */
    MobileAccountService mobilePresenter;
    /**
     * Built from mobilePresenter and messageHandler2. PasswordConfirmListener passes it to
     * changePassword, and ChangePasswordHandler dismisses its captcha on success.
     */
    CaptchaHandler accountHelper;
    /**
     * Created lazily by showProgressDialog and then reused; onDestroyView dismisses it and clears
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced each time showUnbindLastDialog runs; that dialog's cancel adapter wraps this
     * instance.
     */
    private DialogCancelListener unbindCancelListener;
    /**
     * Handed to CaptchaHandler in onActivityCreated; it is the ChangePasswordHandler that ends the
     * password-change flow.
     */
    private WeakHandler.IHandler messageHandler2;

    /**
     * Set while updateAccountItem checks or unchecks switches in code, so
     * ThirdPartyCheckedListener ignores those changes and does not start a bind or unbind.
     */
    boolean suppressCheckChange = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView4 = view;
        headView2 = rootView4.findViewById(AppResources.IdRes.account_user_head);
        nameView2 = rootView4.findViewById(AppResources.IdRes.account_user_name);
        nameView2.setOnClickListener(new NameClickListener(this));

        descView2 = rootView4.findViewById(AppResources.IdRes.account_user_desc);
        descView2.setOnClickListener(new SignatureClickListener(this));

        mobileView = rootView4.findViewById(AppResources.IdRes.account_mobile_num);
        mobileText = (TextView) rootView4.findViewById(AppResources.IdRes.account_mobile_num_text);
        mobileView.setOnClickListener(new MobileClickListener(this));
        // With a mobile number bound, the label shows that number in ssxinzi3; otherwise it shows
        // the bind prompt in ssxinzi4. refreshBindStates repeats this rule after bind changes.
        if (accountManager.isBound(PlatformModel.MOBILE.key)) {
            mobileText.setText(PlatformModel.MOBILE.accountName);
            mobileText.setTextColor(getResources().getColor(AppResources.ColorRes.ssxinzi3));
        } else {
            mobileText.setText(AppResources.StringRes.bind_mobile);
            mobileText.setTextColor(getResources().getColor(AppResources.ColorRes.ssxinzi4));
        }

        pwdChangeView = rootView4.findViewById(AppResources.IdRes.account_pwd_change);
        pwdChangeView.setOnClickListener(new PasswordClickListener(this));
        // The password row is shown only while a mobile number is bound, since its confirm dialog
        // quotes that number.
        pwdChangeView.setVisibility(accountManager.isBound(PlatformModel.MOBILE.key) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDestroyView, so ModifyUserInfoEvent reaches this
        // fragment only between those two points.
        EventBus.register(this);
        mobilePresenter = new MobileAccountService(getActivity());
        messageHandler2 = new ChangePasswordHandler(this);
        // Must come after mobilePresenter and messageHandler2 are assigned, since both are passed
        // in here.
        accountHelper = new CaptchaHandler(getFragmentManager(), mobilePresenter, messageHandler2, new CaptchaListener(this));
        // Runs here, after onViewCreated has found the five rows it touches.
        hideAccountViews();
    }

    /**
     * Calls RippleCompat.setBackground with false on the head, name, description, mobile and
     * password rows.
     */
    private void hideAccountViews() {
        RippleCompat.setBackground(headView2, false);
        RippleCompat.setBackground(nameView2, false);
        RippleCompat.setBackground(descView2, false);
        RippleCompat.setBackground(mobileView, false);
        RippleCompat.setBackground(pwdChangeView, false);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        // Dismissing and clearing the dialog here means a later showProgressDialog builds a new
        // one for the current activity instead of reusing this one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroyView();
    }

    public void modifyName() {
        // Skipped when the fragment is detached, since the editor needs an activity to start from.
        if (getActivity() != null) {
            AppLog.onEvent("account_setting_username", "source", from);
            String name = nameText.getText().toString();
            // Opens ModifyNameActivity with the current name; its save button posts a
            // ModifyUserInfoEvent that onModifyUserInfoEvent receives.
            ModifyNameActivity.start(getActivity(), 1, 2, 20, name);
        }
    }

    @Override
    protected void saveUsername(String newUsername) {
        // The progress indicator becomes visible before the base class starts the save.
        nameProgress.setVisibility(View.VISIBLE);
        super.saveUsername(newUsername);
    }

    public void modifySignature() {

        if (getActivity() != null) {
            AppLog.onEvent("account_signiture", "source", from);
            // The signature editor starts from the account's stored description, not from any
            // view's text.
            String signature = accountManager.getUserDescription();
            ModifyNameActivity.start(getActivity(), 2, 0, 100, signature);
        }
    }

    /**
     * Uploads the text as the account description through authHelper and shows descProgress; does
     * nothing once the view is gone.
     */
    private void showModifyError(String message) {
        if (!isViewCreated()) {
            return;
        }
        authHelper.uploadDesc(message);
        descProgress.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onModifyUserInfoEvent(ModifyUserInfoEvent event) {
        if (!isViewCreated()) {
            return;
        }
        // Type 1 is saved as the username; every other type is uploaded as the description.
        if (event.type == 1) {
            saveUsername(event.text);
        } else {
            showModifyError(event.text);
        }
    }

    @Override
    protected PlatformModel[] loadPlatforms() {
        // Only these three platforms get switch rows; the mobile number has its own row instead.
        return new PlatformModel[]{PlatformModel.WEIXIN, PlatformModel.PLATFORM_B, PlatformModel.PLATFORM_A};
    }

    @Override
    protected void addPlatformViews(LayoutInflater inflater) {
        // Adds one inflated row per platform, tagging both the row and its switch with the
        // platform's index in platforms. onUnbindResult, resetBindingItem and
        // ThirdPartyCheckedListener read those tags back. An empty array adds no rows.
        if (platforms.length > 0) {
            int i = 0;
            for (PlatformModel p : platforms) {
                View item = inflater.inflate(AppResources.LayoutRes.material_account_thrid_item,
                        accountsContainer, false);
                accountsContainer.addView(item);

                TextView textView = (TextView) item.findViewById(AppResources.IdRes.preference_textview);
                textView.setText(p.titleResId);
                SwitchCompat switcher = (SwitchCompat) item.findViewById(AppResources.IdRes.material_preference_switcher);
                switcher.setVisibility(View.VISIBLE);
                switcher.setTag(i);
                switcher.setOnCheckedChangeListener(new ThirdPartyCheckedListener(this));
                item.setTag(i);
                // Sets the row's first label and switch state with change events suppressed.
                updateAccountItem(item, p);
                i++;
            }
        }
    }

    @Override
    protected void updateAccountItem(View item, PlatformModel platform) {
        // Raised for the whole update, so the setChecked calls below do not reach
        // ThirdPartyCheckedListener as user toggles.
        suppressCheckChange = true;
        TextView text = (TextView) item.findViewById(AppResources.IdRes.preference_textview);
        View widget = item.findViewById(AppResources.IdRes.material_preference_switcher);
        if (platform.bound) {
            String accountName = platform.accountName;
            if (accountName == null) {
                accountName = "";
            }
            text.setText(platform.titleResId);
            // A bound row shows the title plus the account name, and names over 12 characters are
            // cut. For example, the 16-character name abcdefghijklmnop becomes
            // Title(abcdefghijkl...). A null or empty name leaves just the title.
            if (!StringUtils.isEmpty(accountName)) {
                int len = accountName.length();
                if (len > 12) {
                    accountName = accountName.substring(0, 12) + "...";
                }
                text.setText(text.getText().toString() + "(" + accountName + ")");
            } else {
                text.setText(platform.titleResId);
            }
            setCheckedState(widget, true);
        } else {
            // For an unbound platform only the switch is cleared; the label text is left as it
            // was.
            setCheckedState(widget, false);
        }
        suppressCheckChange = false;
    }

    @Override
    protected void onUnbindResult(boolean success, String platform, int error) {
        // Results are dropped when the view or activity is gone or the platform key is empty.
        if (!isViewCreated()) {
            return;

        }
        if (getActivity() == null || StringUtils.isEmpty(platform)) {
            return;
        }

        // Failure codes 12, 14 and 15 each pick their own message, and any other failure code gets
        // the unknown-failure message. On success errorMsg stays 0 and is never shown.
        int errorMsg = 0;
        if (!success) {
            switch (error) {
                case 12:
                    errorMsg = AppResources.StringRes.ss_unbind_fail_no_connection;
                    break;
                case 14:
                    errorMsg = AppResources.StringRes.ss_unbind_fail_network_timeout;
                    break;
                case 15:
                    errorMsg = AppResources.StringRes.ss_unbind_fail_network_error;
                    break;
                default:
                    errorMsg = AppResources.StringRes.ss_unbind_fail_unknown;
                    break;
            }
        }
        String name;
        int len = accountsContainer.getChildCount();
        // Rows are matched by their index tag, not by child position. Children without an Integer
        // tag, or with an out-of-range index, are skipped, and the loop stops at the first row
        // whose platform key matches.
        for (int i = 0; i < len; i++) {
            View child = accountsContainer.getChildAt(i);
            Object o = child.getTag();
            if (o == null || !(o instanceof Integer)) {
                continue;
            }
            int pos = (Integer) o;
            if (pos < 0 || pos >= platforms.length) {
                continue;
            }
            PlatformModel p = platforms[pos];
            if (!p.key.equals(platform)) {
                continue;
            }

            // Clears the in-flight mark set by resetBindingItem, so ThirdPartyCheckedListener acts
            // on this row again.
            bindingStates[pos] = false;
            TextView textView = (TextView) child.findViewById(AppResources.IdRes.preference_textview);
            View widget = child.findViewById(AppResources.IdRes.material_preference_switcher);
            name = p.accountName;
            textView.setText(p.titleResId);
            // On success the model is marked unbound and the switch cleared. On failure the name
            // is shown again (cut to 12 characters plus ..., with a space before the bracket), the
            // switch is rechecked and the error is toasted.
            if (success) {
                // Unbind succeeded
                p.bound = false;
                setCheckedState(widget, false);
            } else {
                if (name == null) {
                    name = "";
                }
                int len2 = name.length();
                if (len2 > 12) {
                    name = name.substring(0, 12) + "...";
                }
                textView.setText(textView.getText().toString() + " (" + name + ")");
                setCheckedState(widget, true);
                showToast(0, getString(errorMsg));
            }
            break;
        }
    }

    /**
     * Unchecks a bound item, marks it as busy in {@code bindingStates} and starts unbinding it.
     *
     * @param child the platform item view
     */
    @Override
    protected void resetBindingItem(View child) {
        // Returns without action when detached, when the tag is missing or out of range, or when
        // the platform is not bound.
        if (child == null || getActivity() == null) {
            return;
        }
        Object o = child.getTag();
        if (o == null || !(o instanceof Integer)) {
            return;
        }
        int pos = (Integer) o;
        if (pos < 0 || pos >= platforms.length) {
            return;
        }
        PlatformModel p = platforms[pos];
        if (!p.bound) {
            return;
        }
        // Set before the switch is unchecked, so the change event this causes finds the row busy
        // and ThirdPartyCheckedListener does nothing.
        bindingStates[pos] = true;
        TextView textView = (TextView) child.findViewById(AppResources.IdRes.preference_textview);
        View widget = child.findViewById(AppResources.IdRes.material_preference_switcher);
        textView.setText(p.titleResId);
        setCheckedState(widget, false);
        unbindPlatform(child, p);
    }

    @Override
    protected void openAuthorize(PlatformModel platform) {
        // Mobile binding goes through the bind-mobile dialog, whose confirm refreshes the account.
        // Other platforms use the base class, with an extra event logged for WEIXIN.
        if (platform == PlatformModel.MOBILE) {
            sendEvent("auth_mobile");
            AccountDialogs.showBindMobileDialog(getActivity(), new AuthUnbindDialogListener(this));
        } else {
            if (platform == PlatformModel.WEIXIN) {
                sendEvent("auth_weixin");
            }

            super.openAuthorize(platform);
        }
    }

    @Override
    protected void unbindPlatform(View item, PlatformModel platform) {
        // Mobile unbinding calls the mobile service directly and reports through
        // UnbindResultHandler wrapped in a WeakHandler. Other platforms use the base class.
        if (platform == PlatformModel.MOBILE) {
            sendEvent("account_setting_mobile");
            mobilePresenter.unbindMobile(new WeakHandler(new UnbindResultHandler(this)));
        } else {
            if (platform == PlatformModel.WEIXIN) {
                sendEvent("account_setting_weixin");
            }

            super.unbindPlatform(item, platform);
        }
    }

    @Override
    protected void refreshBindStates() {
        // After the base refresh, the mobile label and the password row are redone with the same
        // rules as in onViewCreated.
        super.refreshBindStates();
        if (accountManager.isBound(PlatformModel.MOBILE.key)) {
            mobileText.setText(PlatformModel.MOBILE.accountName);
            mobileText.setTextColor(getResources().getColor(AppResources.ColorRes.ssxinzi3));
        } else {
            mobileText.setText(AppResources.StringRes.bind_mobile);
            mobileText.setTextColor(getResources().getColor(AppResources.ColorRes.ssxinzi4));
        }
        pwdChangeView.setVisibility(accountManager.isBound(PlatformModel.MOBILE.key) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 10 only refreshes the account. Request 100, which MobileClickListener uses to
        // open MobileActivity, also refreshes the bind states shown here.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            AccountManager.getInstance().refreshAccount(getActivity());
        }

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            AccountManager.getInstance().refreshAccount(getActivity());
            refreshBindStates();
        }

        // Any request that returns resultCode 0 (RESULT_CANCELED) with an intent shows that
        // intent's content extra as a toast.
        if (resultCode == 0 && intent != null) {
            String message = intent.getStringExtra("content");
            UIUtils.displayToast(getActivity(), 0, message);
        }
    }

    /**
     * True only when no mobile number is bound and exactly one platform in platforms is bound. For
     * example, mobile unbound with only WEIXIN bound counts 1 and gives true, while WEIXIN plus
     * PLATFORM_A counts 2 and gives false. A null or empty platforms gives false.
     */
    boolean isOnlyBoundAccount() {
        boolean isMobileExcept = false;
        if (accountManager.isBound(PlatformModel.MOBILE.key)) {
            // The bound mobile number remains, so no platform is the last one
        } else if (platforms != null && platforms.length > 0) {
            int count = 0;
            for (PlatformModel p : platforms) {
                if (accountManager.isBound(p.key)) {
                    count++;
                }
            }
            if (count == 1) {
                isMobileExcept = true;
            }
        }
        return isMobileExcept;
    }

    /**
     * ThirdPartyCheckedListener shows this dialog instead of the unbind confirm when
     * isOnlyBoundAccount is true. The negative button just closes it and the positive button goes
     * to BindThirdClickListener. Cancelling logs through UnbindCancelListener, wrapped in
     * DialogCancelAdapter.
     */
    void showUnbindLastDialog() {
        final AdDialog.AlertDialogBuilder dialogBuilder = AppData.getInstance().createDialog(getActivity());
        dialogBuilder.setMessage(getString(AppResources.StringRes.bind_third_dlg_title));
        dialogBuilder.setNegativeButton(AppResources.StringRes.ss_cancel, null);
        dialogBuilder.setPositiveButton(AppResources.StringRes.bind_third_dlg_btn, new BindThirdClickListener(this));
        unbindCancelListener = new UnbindCancelListener(this);
        dialogBuilder.setOnCancelListener(new DialogCancelAdapter(unbindCancelListener));
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    ProgressDialog showProgressDialog() {
        // Creates the dialog once and reuses it, and a call while it is showing does not show it
        // twice. Touches outside do not close it.
        if (progressDialog == null) {
            progressDialog = AppData.getInstance().createProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    void dismissProgressDialog() {
        // Skipped once the view is destroyed, since onDestroyView has already dismissed the dialog
        // by then.
        if (!isViewCreated()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void sendEvent(String event) {
        statLogger.send(getActivity(), event);
        loginStatLogger.send(getActivity(), event);
    }

    /**
     * Widgets that are not Checkable, including null, are left unchanged.
     */
    private void setCheckedState(View widget, boolean val) {
        if (widget instanceof Checkable) {
            ((Checkable) widget).setChecked(val);
        }
    }

}
