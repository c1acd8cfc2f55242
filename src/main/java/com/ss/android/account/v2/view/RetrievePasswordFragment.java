/*
 * First step of password retrieval: collects a mobile number, enables confirm only for input that
 * AccountUtils.isPossiblePhone accepts, and hands the trimmed number to a
 * RetrievePasswordPresenter. initViews looks up the views; onViewReady styles them and
 * afterViewCreated wires listeners, and package-private fields let those listener classes reach
 * back in. The presenter works the screen through the RetrievePasswordView callbacks for loading,
 * errors, toasts and filling in the number. The loading dialog is created once and reused, and its
 * dismissal is reported back to the presenter.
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
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.mvp.AbsPresenterFragment;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.RetrievePasswordPresenter;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

public class RetrievePasswordFragment extends AbsPresenterFragment implements RetrievePasswordView {
    /**
     * Package-private so MobileTextWatcher2 can clear its error.
     */
    TextInputLayout mobileNumLayout;
    /**
     * Read and restyled by MobileTextWatcher2 and read by MobileConfirmClickListener.
     */
    EditText mobileNumEdit;
    private Button confirmButton;
    private TextView titleText;
    /**
     * Holds the last state applied to the button so it is restyled only when validity changes; it
     * starts as false, so the button is taken as enabled until the first check.
     */
    private boolean confirmDisabled;

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;
    /**
     * Clear icon beside the number field, shown only while the field has text.
     */
    ImageView clearImage;

    @Override
    protected Presenter createPresenter(final Context context) {
        return buildPresenter(context);
    }

    /**
     * The bundle becomes the fragment's arguments, read later as the bundle passed to initData.
     */
    public static RetrievePasswordFragment newInstance(final Bundle bundle) {
        final RetrievePasswordFragment fragment = new RetrievePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_retrieve_password_fragment;
    }

    @Override
    protected void initViews(final View rootView) {
        // Every other hook uses these fields, so this lookup must happen before them.
        mobileNumEdit = rootView.findViewById(R.id.edt_mobile_num);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        titleText = rootView.findViewById(R.id.txt_title);
        clearImage = rootView.findViewById(R.id.mobile_num_clear_img);
        mobileNumLayout = rootView.findViewById(R.id.edt_mobile_num_layout);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData(final View rootView, final Bundle bundle) {
        // Brings the button in line with any text already in the field; starting from
        // confirmDisabled false, invalid or empty text here disables the button.
        updateConfirmButton(mobileNumEdit.getText());
    }

    @Override
    protected void onViewReady() {
        titleText.setTextSize(21);
        titleText.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_black_54, false));
        UIUtils.updateLayoutMargin(titleText, -3, 26, -3, -3);

        clearImage.setOnClickListener(new MobileNumClearClickListener(this));

        ViewUtils.clearTint(mobileNumEdit);
        ViewUtils.setCursorDrawable(mobileNumEdit,R.drawable.material_edit_text_cursor);
    }

    @Override
    protected void afterViewCreated(final View rootView) {
        // Listeners are attached only once the views exist, because both read fields of this
        // fragment.
        mobileNumEdit.addTextChangedListener(new MobileTextWatcher2(this));
        confirmButton.setOnClickListener(new MobileConfirmClickListener(this));
    }

    /**
     * Enables the confirm button when the number passes AccountUtils.isPossiblePhone and disables
     * it otherwise, changing views only when the state flips. Trace: with confirmDisabled false, a
     * failing number sets it to true, disables the button and dims its text to white_50; a second
     * failing call does nothing; a passing number then sets it to false, enables the button and
     * restores white text.
     */
    void updateConfirmButton(final CharSequence mobile) {
        if ((AccountUtils.isPossiblePhone(mobile))) {
            if (confirmDisabled) {
                confirmDisabled = false;
                confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_white, false));
            }
        } else if (!confirmDisabled) {
            confirmDisabled = true;
            confirmButton.setBackgroundResource(ThemeUtils.getResId(R.drawable.material_btn_red_selector));
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(ThemeUtils.getColor(getContext(),R.color.material_white_50, false));
        }
    }

    /**
     * Subclasses may override this, but both mobile listeners cast to RetrievePasswordPresenter,
     * so an override must return that type.
     */
    protected RetrievePasswordPresenter buildPresenter(final Context context) {
        return new RetrievePasswordPresenter(context);
    }

    @Override
    public void showLoading() {
        // Without an attached activity there is no context for the dialog, so nothing is shown.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createProgressDialog(activity);
                // The dismiss listener is set only once, when the dialog is created, so reuse does
                // not stack listeners.
                loadingDialog.setOnDismissListener(new MobileDismissListener(this));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never created the dialog or the dialog is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(final String error) {
        // Shows the presenter's message as a toast on the host activity.
        UIUtils.displayToast(getActivity(), 0, error);
    }

    @Override
    public void showMobileError() {
        // This error look stays until the next edit, when MobileTextWatcher2 clears the error and
        // restores color and cursor.
        mobileNumLayout.setError(DrawableUtils.getString(getContext(), R.string.account_mobile_num_error));
        mobileNumEdit.setTextColor(ThemeUtils.getColor(getContext(), R.color.material_red, false));
        ViewUtils.setCursorDrawable(mobileNumEdit, R.drawable.material_edit_text_warning_cursor);
    }

    @Override
    public void setMobileNum(final String mobile) {
        // Setting the text also fires MobileTextWatcher2 once it is attached; the visibility call
        // below updates the icon either way.
        mobileNumEdit.setText(mobile);
        UIUtils.setViewVisibility(clearImage, TextUtils.isEmpty(mobile) ? 8 : 0);
    }

}
