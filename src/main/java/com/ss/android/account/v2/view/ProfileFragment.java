/*
 * Profile setup screen where the user can pick an avatar, enter a name or skip. The three click
 * listeners it attaches forward those taps to a ProfilePresenter. Its ProfileView methods show the
 * avatar, the image chooser, a name confirmation dialog and a loading dialog. It is registered on
 * the event bus only while visible: it registers in onActivityCreated and when unhidden, and
 * unregisters when hidden or when its view is destroyed. onBackEvent therefore reaches the
 * presenter only in that window. Dialogs it opens are kept in fields so onDestroyView can close
 * them.
 */
package com.ss.android.account.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.mvp.AbsPresenterFragment;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.ProfilePresenter;
import com.ss.android.account.bus.event.ActionEvent;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.ui.view.ImageChooserDialog;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.ripple.compat.DialogFactory;

import java.io.File;

import org.json.JSONObject;

public class ProfileFragment extends AbsPresenterFragment implements ProfileView {

    private Button confirmButton;
    private Dialog imageChooserDialog;
    private AsyncImageView avatarView;
    private TextView skipText;
    /**
     * Package-private because ConfirmProfileClickListener and NameDialogClickListener read the
     * typed name from it.
     */
    EditText nameInput;
    private Dialog loadingDialog;
    private AdDialog nameConfirmDialog;
    /**
     * Source and position JSON attached to the confirm-click event; built in initEventParams.
     */
    JSONObject eventParams;

    @Override
    protected Presenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_profile_fragment;
    }

    @Override
    protected void initViews(View view) {
        avatarView = (AsyncImageView) view.findViewById(R.id.img_avatar);
        AccountUtils.addPressAlphaEffect(avatarView);
        nameInput = (EditText) view.findViewById(R.id.edt_user_name);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        skipText = (TextView) view.findViewById(R.id.tv_skip);
    }

    @Override
    protected void initEvents() {
        initEventParams();
    }

    /**
     * Uses the hosting AccountLoginActivity's source and position when there is one, and the
     * OTHERS values otherwise.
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
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
    }

    /**
     * Each listener receives this fragment and reaches the presenter through it.
     */
    @Override
    protected void afterViewCreated(View view) {
        avatarView.setOnClickListener(new AvatarClickListener(this));
        confirmButton.setOnClickListener(new ConfirmProfileClickListener(this));
        skipText.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Calls onHiddenChanged(false) to register on the event bus as soon as the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onHiddenChanged(false);
    }


    /**
     * Unregisters from the bus and closes open dialogs. hideLoading's dismissal also runs
     * ProfileDismissListener, which cancels any request in flight.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this);
        if (imageChooserDialog != null && imageChooserDialog.isShowing()) {
            imageChooserDialog.dismiss();
        }
        if (nameConfirmDialog != null && nameConfirmDialog.isShowing()) {
            nameConfirmDialog.dismiss();
        }
        hideLoading();
    }

    /**
     * Keeps event bus registration in step with visibility, so a hidden profile screen does not
     * receive ActionEvent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            EventBus.unregister(this);
        } else {
            EventBus.register(this);
        }
    }

    protected ProfilePresenter newPresenter(Context context) {
        return new ProfilePresenter(context);
    }

    /**
     * Evicts the image pipeline's cached copy for the image's local URI first. A new avatar
     * written to the same URI is then loaded again instead of being served from the cache.
     */
    @Override
    public void showAvatar(Image image) {
        Uri uri = Uri.parse(image.local_uri);
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(uri);
        avatarView.setImage(image);
    }

    @Override
    public void showToast(String toast) {
        UIUtils.displayToast(getActivity(), 0, toast);
    }

    /**
     * The chooser is built once, from the first tempDir's parent path and name. Later calls reuse
     * it even if a different directory is passed.
     */
    @Override
    public void showImageChooser(File tempDir) {
        if (imageChooserDialog == null) {
            imageChooserDialog = new ImageChooserDialog(getActivity(), this, 100, 101, tempDir.getParent(), tempDir.getName());
        }
        imageChooserDialog.show();
    }

    /**
     * Each call builds a new dialog and replaces the field, so onDestroyView can dismiss only the
     * latest one. fromNext is handed to NameDialogClickListener, which picks between resubmitting
     * the name and finishing.
     */
    @Override
    public void showNameConfirmDialog(String name, boolean fromNext) {
        nameConfirmDialog = DialogFactory.createBuilder(getActivity())
                .setMessage(name)
                .setNegativeButton(getString(R.string.account_use), new NameDialogClickListener(this, fromNext))
                .setPositiveButton(getString(R.string.account_go_to_modify), new ModifyNameClickListener(this))
                .show();

    }

    /**
     * Creates the loading dialog once and reuses it. Without an attached activity nothing is
     * shown.
     */
    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createProgressDialog(activity);
                loadingDialog.setOnDismissListener(new ProfileDismissListener(this));
            }
            loadingDialog.show();
        }
    }

    /**
     * Safe to call at any time: it acts only on a dialog that exists and is showing.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any ActionEvent posted while this fragment is registered is passed to the presenter's
     * onBack.
     */
    @Subscribe
    public void onBackEvent(ActionEvent backEvent2) {
        ((ProfilePresenter) getPresenter()).onBack();
    }

    /**
     * Forwards to the presenter's saveName. NameDialogClickListener uses it to store default_name.
     */
    void saveName(String name) {
        ((ProfilePresenter) getPresenter()).saveName(name);
    }
}
