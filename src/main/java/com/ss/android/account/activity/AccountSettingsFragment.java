/*
 * Runs the account settings screen: avatar, user name, description, gender and one row per
 * third-party platform. onCreateView must run before onActivityCreated, because it sets
 * accountManager, the views and the platform rows that later steps use. Edits are handed to
 * AccountManager, AvatarEditor or background threads. Their results come back through
 * AccountManager callbacks, through messages on messageHandler that reach handleMessage, and
 * through LogoutEvent on the EventBus. Each platform row is tagged with its index into platforms,
 * and bindingStates is indexed the same way, so both arrays are read and written together.
 */
package com.ss.android.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.account.R;
import com.ss.android.account.action.AccountListener;
import com.ss.android.account.action.AccountStateListener;
import com.ss.android.account.action.AvatarEditor;
import com.ss.android.account.action.LogoutThread;
import com.ss.android.account.action.UpdateUserInfoThread;
import com.ss.android.account.bus.event.LogoutEvent;

import com.ss.android.account.model.PlatformModel;
import com.ss.android.account.settings.SettingsRefreshListener;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;

/**
 * Serves as the handler target, the AvatarEditor listener and the account state listener, so
 * results from several sources all land in this one object.
 */
public class AccountSettingsFragment extends BaseFragment implements WeakHandler.CollectionListener, AvatarEditor.EditorListener, AccountStateListener,SettingsRefreshListener {
    protected View rootView;
    /**
     * Loaded once in onCreateView. Each row view's tag is its index here, and click, refresh and
     * unbind handling all look the platform up by that index.
     */
    public PlatformModel[] platforms;
    public AccountManager accountManager;
    private View headView;
    private AsyncImageView headImage;
    private ProgressBar headProgress;
    private View nameView;
    private View descView;
    protected ProgressBar nameProgress;
    protected LinearLayout accountsContainer;
    /**
     * Runs parallel to platforms. An entry is true from the moment an unbind is confirmed
     * (resetBindingItem) until onUnbindResult handles that platform, and while true a second click
     * on the row is ignored.
     */
    public boolean[] bindingStates;
    /**
     * Last gender value known to this screen: 1 selects the male button and 2 the female button.
     * onStop compares it with AccountManager to decide whether to send an update.
     */
    private int gender;
    RadioGroup genderGroup;
    private boolean useAnim;
    private boolean useSwipe;
    /**
     * Set from the authorize activity's result in onActivityResult and used once in the next
     * onResume.
     */
    private boolean repeatBindError = false;
    /**
     * Source tag attached to AppLog completion events. It stays empty unless the fragment
     * arguments supply "from".
     */
    protected String from = "";
    protected TextView nameText;
    protected ProgressBar descProgress;
    protected AvatarEditor authHelper;
    private Activity activity;
    private TextView descText;

    /**
     * Overridable hook; it is called after accountManager has been assigned, which it depends on.
     */
    protected PlatformModel[] loadPlatforms(){
        return this.accountManager.getPlatforms();
    }


    protected final View.OnClickListener platformClickListener = new PlatformClickListener(this);

    final RadioGroup.OnCheckedChangeListener genderListener = new GenderChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so onLogoutEvent is delivered only while
        // this view exists.
        EventBus.register(this);
        rootView = inflater.inflate(R.layout.material_ss_account_fragment2, container, false);
        this.accountManager = AccountManager.getInstance();
        this.platforms = this.loadPlatforms();

        this.nameView = rootView.findViewById(R.id.account_user_name);
        nameView.setOnClickListener(new NameClickListener(this));
        this.headImage = (AsyncImageView) rootView.findViewById(R.id.account_head_image);
        this.headProgress = (ProgressBar) rootView.findViewById(R.id.account_head_progress);
        this.headView = rootView.findViewById(R.id.account_user_head);
        this.nameProgress = (ProgressBar) rootView.findViewById(R.id.account_name_progress);
        this.descView = rootView.findViewById(R.id.account_user_desc);
        descView.setOnClickListener(new DescClickListener(this));
        this.descText = (TextView) rootView.findViewById(R.id.account_desc_text);
        this.descProgress = (ProgressBar) rootView.findViewById(R.id.account_desc_progress);
        // Shows a placeholder when the description is null or blank; for example, "  " trims to
        // empty and displays lazy_desc.
        descText.setText(accountManager.getUserDescription()==null || StringUtils.isEmpty(accountManager.getUserDescription().trim()) ? getString(R.string.lazy_desc) : accountManager.getUserDescription());
        rootView.findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));

        this.nameText = (TextView) rootView.findViewById(R.id.account_name_text);
        nameText.setText(accountManager.getUserName());
        accountsContainer = (LinearLayout) rootView.findViewById(R.id.ss_accounts_container);
        // Sized to platforms so that one row-tag index addresses both arrays; every row starts
        // with no unbind in flight.
        bindingStates = new boolean[platforms.length];
        for (int i = 0; i < bindingStates.length; i++) {
            bindingStates[i] = false;
        }
        // Must come after accountsContainer and bindingStates are set, because building the rows
        // uses both.
        addPlatformViews(inflater);
        // Only looked up here; the initial check and the listener are applied in
        // onActivityCreated.
        this.genderGroup = (RadioGroup)rootView.findViewById(R.id.gender_group);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountManager.addListener((AccountListener) this);
        accountManager.addStateListener((AccountStateListener) this);
        this.gender = accountManager.getGender();
        activity =getActivity();

        // Shares messageHandler with this fragment, so messages posted to it reach handleMessage
        // below.
        this.authHelper = new AvatarEditor(getActivity(), this, messageHandler, this);
        Resources resources = activity.getResources();
        // Resource flags can hide the avatar, name and description rows; their click listeners are
        // still attached.
        if (!resources.getBoolean(R.bool.account2_show_layout_avatar)) {
            headView.setVisibility(View.GONE);
        }
        if (!resources.getBoolean(R.bool.account2_show_layout_name)) {
            nameView.setVisibility(View.GONE);
        }
        if (!resources.getBoolean(R.bool.account2_show_layout_desc)) {
            descView.setVisibility(View.GONE);
        }
        headImage.setImage(new Image(accountManager.getAvatarUrl()));
        headView.setOnClickListener(new AvatarClickListener(this));
        Bundle arguments = getArguments();
        if(arguments != null){
            this.useAnim = arguments.getBoolean("use_anim", false);
            this.useSwipe = arguments.getBoolean("use_swipe", false);
            this.from = arguments.getString("from", "");
        }
        // The initial check is made before the listener is attached, so showing the stored gender
        // does not call setGender again. Any value other than 1 or 2 leaves both buttons
        // unchecked.
        if(gender == 1){
            genderGroup.check(R.id.gender_male_button);
        }else if(gender == 2){
            genderGroup.check(R.id.gender_famale_button);
        }
        genderGroup.setOnCheckedChangeListener(genderListener);
        trackEvent("enter");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this);
        if(accountManager != null) {
            accountManager.removeStateListener((AccountStateListener) this);
        }

    }

    // ////////////////////////////////////名字相关

    String newUsername;
    /**
     * Holds this fragment as its CollectionListener; messages posted here are passed to
     * handleMessage.
     */
    final WeakHandler messageHandler = new WeakHandler(this);
    /**
     * Name-length and character filters applied to the rename input.
     */
    protected final InputFilter[] inputFilters = AccountDialogs.getInstance().getUserNameFilters();

    /**
     * Opened from the name row, and reopened by onModifyNameResult with hasError true so the
     * server's reason is shown above the input.
     */
    protected void showModifyNameDialog(boolean hasError, String errMsg) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AdDialog.AlertDialogBuilder builder = AccountDialogs.getInstance().createDialogBuilder(activity);
        builder.setTitle(R.string.ss_modify_username);
        if (hasError && !StringUtils.isEmpty(errMsg)) {
            builder.setMessage(getString(R.string.ss_modify_failed) + errMsg);
        } else {
            builder.setMessage(R.string.ss_modify_tip);
        }
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.ss_modify_username, null);
        builder.setView(view);
        final EditText input = (EditText) view.findViewById(R.id.input);
        String old = nameText.getText().toString();
        // On a retry the input is prefilled with the rejected name rather than the displayed one,
        // so the user can correct it.
        if (hasError && !StringUtils.isEmpty(newUsername)) {
            old = newUsername;
        }
        input.setText(old);
        if (!StringUtils.isEmpty(old)) {
            input.setSelection(old.length());// 光标尽量放末尾
        }
        input.setFilters(inputFilters);

        builder.setPositiveButton(R.string.ss_modify_confirm, new UsernameConfirmListener(this, input));
        builder.setNegativeButton(R.string.cancel, null);
        final AdDialog dialog = builder.create();
        dialog.setOnShowListener(new InputShowListener(this, input));
        dialog.show();

        // Dialog buttons exist only after show(), so the watcher is attached after it; if the
        // button is null, no length check is applied.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            input.addTextChangedListener(new ConfirmButtonWatcher(positive));
        }
    }

    /**
     * newUsername is recorded before the request so that a failure result can quote it and refill
     * the dialog; nothing happens if the fragment is detached.
     */
    protected void saveUsername(String newName) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            newUsername = newName;
            accountManager.updateUserName(activity, newName);
        }
    }

    // ///////////////////////////////退出登录

    protected void showLogoutDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AdDialog.AlertDialogBuilder builder = AccountDialogs.getInstance().createDialogBuilder(activity);
        builder.setMessage(R.string.ss_logout_long_tip);
        builder.setTitle(R.string.ss_logout_confirm);
        builder.setPositiveButton(R.string.ss_logout_confirm1, new LogoutConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Without a network this only shows a toast; otherwise it logs two click events and asks
     * AccountManager to log out.
     */
    protected void logout() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                UIUtils.displayToast(activity, 0, R.string.ss_error_no_connections);
            } else {
                EventLogger.onEvent(getActivity(), "xiangping", "account_setting_signout");

                EventLogger.onEvent(this.getActivity(),"logout","click",0,0,JsonUtils.build("logout_type","account"));
                accountManager.logout();
            }
        }
    }

    // /////////////////////////////////绑定相关:获取所有账号绑定信息

    protected void refreshBindStates() {
        // Rows with a non-Integer tag are skipped, but an out-of-range index stops the loop,
        // leaving any later rows unrefreshed.
        int childCount = accountsContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = accountsContainer.getChildAt(i);
                Object tagObj = child.getTag();
                if (tagObj == null || !(tagObj instanceof Integer)) {
                    continue;
                }
                int index = (Integer) tagObj;
                if (index < 0 || index >= platforms.length) {
                    break;
                }
                PlatformModel platform = platforms[index];
                updateAccountItem(child, platform);
            }
        }
    }

    /**
     * Chooses the row layout by position: a single platform uses the sole layout, otherwise the
     * first uses head, the last uses end and the rest use center. For example, three platforms
     * give head, center, end.
     */
    protected void addPlatformViews(LayoutInflater inflater) {
        int total = this.platforms.length;
        if (total > 0) {
            int index = 0;
            for (PlatformModel platform : this.platforms) {
                int layoutId;
                if (total == 1) {
                    layoutId = R.layout.ss_account_item_sole;
                } else if (index == 0) {
                    layoutId = R.layout.ss_account_item_head;
                } else if (index == total - 1) {
                    layoutId = R.layout.ss_account_item_end;
                } else {
                    layoutId = R.layout.ss_account_item_center;
                }
                View convertView = inflater.inflate(layoutId, accountsContainer, false);
                accountsContainer.addView(convertView);

                convertView.setOnClickListener(platformClickListener);

                ImageView ivPlatform = (ImageView) convertView.findViewById(R.id.ss_icon);
                ivPlatform.setImageResource(platform.iconResId);
                TextView tvPlatform = (TextView) convertView.findViewById(R.id.ss_name);
                tvPlatform.setText(platform.titleResId);

                // This index tag is the only link from a row back to platforms and bindingStates.
                convertView.setTag(index);

                updateAccountItem(convertView, platform);

                index++;
            }
        }
    }

    /**
     * A bound platform shows its title plus "(accountName)" when a name exists, for example
     * "Title(abc)", with the hint selected as a cancel-binding hint. An unbound platform only
     * switches the hint to click-to-bind and unselected.
     */
    protected void updateAccountItem(View child, PlatformModel platform) {
        TextView tvHint = (TextView) child.findViewById(R.id.ss_hint);
        TextView tvPlatform = (TextView) child.findViewById(R.id.ss_name);
        if (platform.bound) {
            String nameSecond = platform.accountName;
            if (nameSecond == null) {
                nameSecond = "";
            }
            // The plain title is set first, so the appended name is added to the title and not to
            // text left over from an earlier refresh.
            tvPlatform.setText(platform.titleResId);
            if (!StringUtils.isEmpty(nameSecond)) {
                tvPlatform.setText(tvPlatform.getText().toString() + "(" + nameSecond + ")");
            } else {
                tvPlatform.setText(platform.titleResId);
            }
            tvHint.setText(R.string.account_account_cancel_bind);
            tvHint.setSelected(true);
        } else {
            tvHint.setText(R.string.account_account_click_bind);
            tvHint.setSelected(false);
        }
    }

    // ////////////////////////////////////绑定相关：解绑操作
    void onPlatformItemClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Object tagObj = v.getTag();
        if (tagObj == null || !(tagObj instanceof Integer)) {
            return;
        }
        int index = (Integer) tagObj;
        if (index < 0 || index >= platforms.length) {
            return;
        }
        PlatformModel platform = platforms[index];
        if (platform.bound) {
            if (bindingStates[index]) {
                return;
            }
            showUnbindConfirm(v, getString(platform.titleResId));
        } else {
            EventLogger.onEvent(activity, "xiangping", "account_setting_"+platform.key);
            openAuthorize(platform);
        }
    }

    public void showUnbindConfirm(final View item, String name) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String content = getString(R.string.ss_confirm_unbind);
        // The resource string is a format pattern that takes the platform title as its argument.
        content = String.format(content, name);
        AdDialog.AlertDialogBuilder builder = AccountDialogs.getInstance().createDialogBuilder(activity);
        builder.setTitle(R.string.ss_hint);
        builder.setMessage(content);
        builder.setNegativeButton(R.string.ss_cancel, null);
        builder.setPositiveButton(R.string.ss_confirm, new UnbindConfirmListener(item));
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Updates the row to look unbound before the request returns and marks it in flight;
     * platform.bound stays true until onUnbindResult reports success.
     */
    protected void resetBindingItem(View v) {
        if (v == null || getActivity() == null) {
            return;
        }
        Object tagObj = v.getTag();
        if (tagObj == null || !(tagObj instanceof Integer)) {
            return;
        }
        int index = (Integer) tagObj;
        if (index < 0 || index >= platforms.length) {
            return;
        }
        PlatformModel platform = platforms[index];
        if (platform.bound) {
            bindingStates[index] = true;
            TextView tvHint = (TextView) v.findViewById(R.id.ss_hint);
            TextView tvPlatform = (TextView) v.findViewById(R.id.ss_name);
            tvPlatform.setText(platform.titleResId);
            tvHint.setText(R.string.account_account_click_bind);
            tvHint.setSelected(false);

            unbindPlatform(v, platform);
        }
    }

    protected void unbindPlatform(View v, PlatformModel platform) {
        // handleMessage sends messages 1019 and 1020 to onUnbindResult, which matches msg.obj
        // against each platform key.
        new LogoutThread(getActivity(), messageHandler, platform.key).start();
    }

    protected void openAuthorize(PlatformModel platform) {
        Intent intent = new Intent(getActivity(), AuthorizeActivity.class);
        intent.putExtra("platform", platform.key);
        // onActivityResult matches this request code to read the repeat-bind flag.
        startActivityForResult(intent, 10005);
    }

    @Override
    public void handleMessage(Message msg) {

        // Late messages are dropped once the view is gone, because every branch touches views.
        if (!isViewCreated()) {
            return;
        }
        switch (msg.what) {
            case 1019: // unbind succeeded
                onUnbindResult(true, msg.obj instanceof String ? (String) msg.obj : null, msg.arg1);
                break;
            case 1020: // unbind failed
                onUnbindResult(false, msg.obj instanceof String ? (String) msg.obj : null, msg.arg1);
                break;
            // Description update failed: falls back to a retry message, then reopens the
            // description dialog with the text the user submitted (newDescription), or the stored
            // description if none was recorded.
            case 1022:
                descProgress.setVisibility(View.GONE);
                String error = msg.obj instanceof String ? (String) msg.obj : null;
                if (StringUtils.isEmpty(error)) {
                    error = getString(R.string.ss_modify_retry);
                }
                String sig = newDescription;
                if (StringUtils.isEmpty(sig)) {
                    sig = accountManager.getUserDescription();
                }
                // A fixed term in the server error text is replaced with another term before it is
                // shown.
                if (error.contains("头条号")) {
                    error = error.replaceAll("头条号", "创作者帐号");
                }
                authHelper.showDescDialogWithError(true, sig, error);
                break;
            // Description update succeeded: the description is stored and displayed only when
            // msg.obj is a String, using the blank-to-placeholder rule from onCreateView.
            case 1021:
                descProgress.setVisibility(View.GONE);
                UIUtils.displayToast(activity, 0, R.string.account_update_desc_success);
                if (msg.obj instanceof String) {
                    String signature = (String) msg.obj;
                    accountManager.setUserDescription(signature);
                    descText.setText(signature==null || StringUtils.isEmpty(signature.trim()) ? getString(R.string.lazy_desc) : signature);
                }
                AppLog.onEvent("account_signiture_done", "source", from);
                break;
            // Avatar upload succeeded: a non-empty URL is saved to AccountManager, and the image
            // is reset with the URL either way.
            case 1023:
                headProgress.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);
                UIUtils.displayToast(activity, 0, R.string.account_upload_avatar_success);
                String url = msg.obj instanceof String ? (String) msg.obj : null;
                if (!StringUtils.isEmpty(url)) {
                    accountManager.setAvatarUrl(url);
                }

                headImage.setImage(new Image(url));
                AppLog.onEvent("account_avatar_done", "source", from);
                break;
            // Avatar upload failed: restores the image view that onPhotoSubmit hid and shows a
            // toast.
            case 1024:
                headProgress.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);
                UIUtils.displayToast(activity, 0, R.string.account_upload_avatar_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Maps failure codes to messages: 14 gives the timeout text, 15 the network-error text, 12 the
     * no-connection text, and anything else the unknown text. Then it updates the first row whose
     * platform key equals the reported one. An empty key leaves every row unchanged.
     */
    protected void onUnbindResult(boolean success, String platform, int error) {
        if (!isViewCreated() || getActivity() == null) {
            return;
        }
        if (StringUtils.isEmpty(platform)) {
            return;
        }
        int errorRId = 0;
        if (!success) {
            switch (error) {
                case 14:
                    errorRId = R.string.ss_unbind_fail_network_timeout;
                    break;
                case 15:
                    errorRId = R.string.ss_unbind_fail_network_error;
                    break;
                case 12:
                    errorRId = R.string.ss_unbind_fail_no_connection;
                    break;
                default:
                    errorRId = R.string.ss_unbind_fail_unknown;
                    break;
            }
        }
        int childCount = accountsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = accountsContainer.getChildAt(i);
            Object tagObj = view.getTag();
            if (tagObj == null || !(tagObj instanceof Integer)) {
                continue;
            }
            int index = (Integer) tagObj;
            if (index < 0 || index >= platforms.length) {
                continue;
            }
            PlatformModel item = platforms[index];
            if (!item.key.equals(platform)) {
                continue;
            }
            // Clears the in-flight flag in both outcomes, so the row accepts clicks again.
            bindingStates[index] = false;
            TextView tvHint = (TextView) view.findViewById(R.id.ss_hint);
            TextView tvPlatform = (TextView) view.findViewById(R.id.ss_name);
            tvPlatform.setText(item.titleResId);
            if (success) {
                item.bound = false;
                tvHint.setText(R.string.account_account_click_bind);
                tvHint.setSelected(false);
            } else {
                // On failure the bound display that resetBindingItem removed is restored,
                // including the "(name)" suffix.
                if (!StringUtils.isEmpty(item.accountName)) {
                    tvPlatform.setText(tvPlatform.getText().toString() + "(" + item.accountName + ")");
                }
                tvHint.setText(R.string.account_account_cancel_bind);
                tvHint.setSelected(true);

                showToast(0, getString(errorRId));
            }
            // Only the first matching row is updated, since each platform key has one row.
            break;
        }
    }

    // /////////////////////////Activity-agent
    // methods//////////////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user leaves immediately. Execution still continues through the rest of this
        // method.
        if (!accountManager.isLogin()) {
            finishActivity(true);
        }
        // Consumes the flag set by onActivityResult so the repeat-bind handling runs only once per
        // result.
        if (repeatBindError) {
            AccountManager.handleRepeatBind(activity, useAnim, useSwipe);
        }
        repeatBindError = false;
        headImage.setColorFilter(null);
    }




    @Override
    public void onStop() {
        super.onStop();
        // GenderChangeListener only writes to AccountManager. Here a difference from the last
        // known value is recorded, and it is sent in the background when a network is available.
        if (accountManager.isLogin() && gender != accountManager.getGender()) {
            gender = accountManager.getGender();

            FragmentActivity activity = getActivity();
            if (NetworkUtils2.isNetworkAvailable()) {
                new UpdateUserInfoThread(activity, null, null, gender, 3).start();
            }
        }
    }

    /**
     * immediate finishes any activity that is not already finishing; otherwise only an active
     * BaseActivity is finished.
     */
    protected void finishActivity(boolean immediate) {
        Activity activity = getActivity();
        if(activity != null) {
            if (immediate) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } else if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                if (baseActivity.isActive() && !baseActivity.isFinishing()) {
                    baseActivity.finish();
                }
            }
        }
    }

    // ///////////////////////////////AccountListener////////////////////////////////////////////////////

    @Override
    public void onAccountChanged() {
    }

    @Override
    public void onAccountRefresh(boolean has_login, int error) {
        if (!isViewCreated()) {
            return;
        }
        // Row display is refreshed before the login check, in case the refresh changed binding
        // data.
        refreshBindStates();
        if(!accountManager.isLogin()){
            finishActivity(false);
        }else{
            FragmentActivity activity =getActivity();
            // error is passed as a string resource id. The toast appears only while resumed and
            // only when the refresh reports no login.
            if(activity != null && isResumed() && !has_login) {
                UIUtils.displayToast(activity, 0, error);
            }
        }

    }

    // -----------------------------etc.

    protected void showToast(int error, String tip) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UIUtils.displayToast(activity, error, tip);
        }
    }

    @Override
    public void onModifyNameResult(boolean success, int error, String tip) {

        if (!isViewCreated() || getActivity() == null) {
            return;
        }
        // Hides the progress that UsernameConfirmListener showed, whatever the outcome.
        nameProgress.setVisibility(View.INVISIBLE);
        if (success) {
            String name = accountManager.getUserName();
            showToast(0, String.format(getString(R.string.ss_modify_success), name));
            nameText.setText(name);
            AppLog.onEvent("account_setting_username_done", "source", from);
        } else {
            // 106 uses the name-exists text, 107 the invalid-name text (both formatted with
            // newUsername when the server sends no tip), and 114 always uses its own resource
            // text. Every failure reopens the rename dialog with the message.
            switch (error) {
                case 106:
                    if (StringUtils.isEmpty(tip)) {
                        String tips=getString(R.string.ss_username_exists);
                        tips=String.format(tips, newUsername);
                        tip = tips;
                    }
                    showModifyNameDialog(true, tip);
                    break;
                case 107:
                    if (StringUtils.isEmpty(tip)) {
                        String tips = getString(R.string.ss_username_invalid);
                        tips=String.format(tips, newUsername);
                        tip =tips;
                    }
                    showModifyNameDialog(true, tip);
                    break;
                case 114:
                    showModifyNameDialog(true, getContext().getString(R.string.ss_username_pgc_dont_support));
                    break;
                default:
                    if (StringUtils.isEmpty(tip)) {
                        tip = getString(R.string.ss_modify_retry);
                    }
                    showModifyNameDialog(true, tip);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AvatarEditor handles its own request codes first; anything it consumes goes no further.
        if (authHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 10005) {
            // The flag is read only from a cancelled result that carries data, and the result is
            // not passed to super.
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                repeatBindError = data.getBooleanExtra("repeat_bind_error", false);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by onDescSubmit and read by message 1022 to refill the dialog after a failure.
     */
    String newDescription;

    protected void trackEvent(String tag) {
        EventLogger.onEvent(activity, "xiangping", tag);
    }

    // ////////////监听AvatarEditor////////////////////////
    @Override
    public void onPhotoSubmit() {
        // Swaps the avatar for a progress bar until message 1023 or 1024 restores it.
        if (isViewCreated()) {
            this.headProgress.setVisibility(View.VISIBLE);
            this.headImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDescSubmit(String description) {
        if (isViewCreated()) {
            descProgress.setVisibility(View.VISIBLE);
            newDescription = description;
        }
    }

    // //////////////////////////LogoutThread事件////////////////////////
    @Subscribe
    public void onLogoutEvent(LogoutEvent event){
        // Error 1037 opens the set-password dialog, and PasswordSetCallback retries logout after
        // it succeeds. Other errors show a toast only while resumed, and success closes the
        // screen.
        if(isViewCreated()){
            refreshBindStates();
            if(event.success){
                finishActivity(false);
            }else{

                if(event.errorCode == 1037){
                    com.ss.android.account.customview.dialog.AccountDialogs.showExitPasswordDialog(getActivity(), new PasswordSetCallback(this));
                }else {
                    FragmentActivity activity = getActivity();
                    if(activity != null && isResumed()) {
                        UIUtils.displayToast(activity, 0, event.errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Enables the rename confirm button only when the input has at least two characters: "a"
     * disables it and "ab" enables it.
     */
    static class ConfirmButtonWatcher  implements TextWatcher {
        private final Button confirmButton;

        public ConfirmButtonWatcher(Button positive) {
            this.confirmButton = positive;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            confirmButton.setEnabled(s.length() >= 2);
        }
    }

    /**
     * Confirming dismisses the dialog, then starts the unbind for the row view captured when the
     * dialog was built.
     */
    class UnbindConfirmListener implements DialogInterface.OnClickListener{

        final View anchorView;

        public UnbindConfirmListener(View anchorView){
            this.anchorView = anchorView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            resetBindingItem(anchorView);
        }

    }

}
