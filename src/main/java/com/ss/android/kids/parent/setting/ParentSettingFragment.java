/*
 * Parent settings page with two actions: a feedback entry and a switch for the mobile-download
 * setting. The fragment itself is the click listener for both views and dispatches by view id. The
 * switch takes its initial state from app settings, and each tap writes the inverted value back
 * and redraws the switch image.
 */
package com.ss.android.kids.parent.setting;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.mine.FeedbackDialog;
import com.ss.android.kids.page.BaseKidFragment;
import com.ss.android.kids.ui.SwitchImageUtils;

public class ParentSettingFragment extends BaseKidFragment implements View.OnClickListener {
    private View feedbackView;
    private ImageView downloadToggle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_parent_other_setting;
    }

    @Override
    public void initViews(View view) {
        downloadToggle = (ImageView) view.findViewById(R.id.parent_setting_download_toggle);
        feedbackView = view.findViewById(R.id.parent_setting_feedback);
        SwitchImageUtils.setSwitchState(downloadToggle, AppSettings.getInstance().mobileDownloadToggle.asBoolean());
        feedbackView.setOnClickListener(this);
        downloadToggle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no effect.
        if (v.getId() == R.id.parent_setting_feedback) {
            openFeedback();
        } else if (v.getId() == R.id.parent_setting_download_toggle) {
            toggleDownload();
        }
    }

    private void openFeedback() {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the dialog is skipped.
        if (activity == null) {
            return;
        }

        FeedbackDialog dialog = new FeedbackDialog(activity, this);
        dialog.open(false);
    }

    private void toggleDownload() {
        boolean wifi = AppSettings.getInstance().mobileDownloadToggle.asBoolean();
        // The setting is stored before the image changes, so the switch shows the stored value.
        wifi = !wifi;
        AppSettings.getInstance().mobileDownloadToggle.setBoolean(wifi);
        SwitchImageUtils.setSwitchState(downloadToggle, wifi);
    }
}
