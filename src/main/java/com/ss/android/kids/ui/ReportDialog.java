/*
 * Report dialog for one article with three reasons the user can toggle. Tapping a row toggles its
 * checkbox, close dismisses, and finish dismisses and then submits. submitReport joins the checked
 * reasons into comma-separated id and name lists. When an article is present it posts them as
 * gzipped JSON from a background task and shows a toast. isSubmitted reports whether any reason
 * was checked at submit time.
 */
package com.ss.android.kids.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.newmedia.ReportUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog extends KidFullscreenDialog implements View.OnClickListener{
    /**
     * Source of group_id and item_id in the report; with a null article nothing is sent.
     */
    Article article;

    private View closeView;
    private View finishView;

    private CheckImageView contentCheckbox;
    private CheckImageView musicCheckbox;
    private CheckImageView otherCheckbox;

    private View firstItem;
    private View secondItem;
    private View thirdItem;

    /**
     * Set by submitReport once any reason is checked, even when the article is null and no request
     * goes out.
     */
    private boolean submitted;

    public ReportDialog(Activity context, Article article) {
        super(context);
        this.article = article;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.kid_report_dialog);
        Window window = getWindow();
        if (window != null && window.getDecorView() != null) {
            window.getDecorView().setBackground(null);
        }
        bindViews();
    }

    private void bindViews() {
        closeView = findViewById(AppResources.IdRes.kid_feedback_close);
        finishView = findViewById(AppResources.IdRes.kid_feedback_finish);
        contentCheckbox = (CheckImageView) findViewById(AppResources.IdRes.kid_feedback_bad_content);
        musicCheckbox = (CheckImageView) findViewById(AppResources.IdRes.kid_feedback_bad_music);
        otherCheckbox = (CheckImageView) findViewById(AppResources.IdRes.kid_feedback_other);
        firstItem = findViewById(AppResources.IdRes.kid_feedback_item_first);
        secondItem = findViewById(AppResources.IdRes.kid_feedback_item_second);
        thirdItem = findViewById(AppResources.IdRes.kid_feedback_item_third);

        // The checkboxes also get this listener, but their ids match no branch in onClick. They
        // toggle themselves through CheckImageView.performClick, while the row views toggle them
        // through onClick.
        closeView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        contentCheckbox.setOnClickListener(this);
        musicCheckbox.setOnClickListener(this);
        otherCheckbox.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);

        contentCheckbox.setTag(false);
        musicCheckbox.setTag(false);
        otherCheckbox.setTag(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.kid_feedback_close) {
            dismiss();
        } else if (id == AppResources.IdRes.kid_feedback_finish) {
            // The checkbox states survive dismissal, so submitReport can still read them after the
            // dialog closes.
            dismiss();
            submitReport();
        } else if (id == AppResources.IdRes.kid_feedback_item_first) {
            contentCheckbox.toggle();
        } else if (id == AppResources.IdRes.kid_feedback_item_second) {
            musicCheckbox.toggle();
        } else if (id == AppResources.IdRes.kid_feedback_item_third) {
            otherCheckbox.toggle();
        }
    }

    public boolean isSubmitted() {
        return submitted;
    }

    private void submitReport() {
        final boolean content = contentCheckbox.isChecked();
        final boolean music = musicCheckbox.isChecked();
        final boolean other = otherCheckbox.isChecked();

        // Submitting with nothing checked leaves submitted false and sends nothing.
        if (content || music || other) {
            submitted = true;
        }

        final StringBuilder typeIds = new StringBuilder();
        final StringBuilder typeNames = new StringBuilder();

        // Ids and names are appended in a fixed order, with a comma only before later entries.
        // With content and other checked, typeIds becomes "19961,19963".
        if (content) {
            typeIds.append(19961);
            typeNames.append(activity.getString(AppResources.StringRes.kid_feedback_item_first));
        }

        if (music) {
            if (typeIds.length() != 0) {
                typeIds.append(",");
                typeNames.append(",");
            }
            typeIds.append(19962);
            typeNames.append(activity.getString(AppResources.StringRes.kid_feedback_item_second));
        }

        if (other) {
            if (typeIds.length() != 0) {
                typeIds.append(",");
                typeNames.append(",");
            }
            typeIds.append(19963);
            typeNames.append(activity.getString(AppResources.StringRes.kid_feedback_item_third));
        }

        if (article != null && (content || music || other)) {
            // The request runs in a background task. Any exception from building the JSON or
            // posting is only printed, and the user is not told.
            new BackgroundTask() {
                @Override
                public void run() {
                    final JSONObject obj = new JSONObject();
                    try {
                        obj.put("group_id", article.mGroupId);
                        obj.put("item_id", article.mItemId);
                        obj.put("app_name", "video_kids");
                        obj.put("content_type", "ugc_video");
                        obj.put("report_from", "feed");
                        obj.put("report_type_id", typeIds.toString());
                        obj.put("report_type_name", typeNames.toString());
                        final byte[] postData = obj.toString().getBytes();
                        NetworkUtils2.executePost(-1,
                                ReportUrls.REPORT_URL,
                                postData,
                                NetworkUtils.CompressType.GZIP,
                                "application/json; charset=utf-8");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            // The toast appears as soon as the task starts, before the post has finished or
            // succeeded.
            UIUtils.displayToast(activity, AppResources.StringRes.kid_feedback_info);
        }
    }
}
