/*
 * Screen for editing one profile text field, chosen by the type extra, with limits passed in
 * through the intent by start. onCreate rejects bad input, wires up the save button and text
 * watcher, and applies input filters before placing the old text. It then refreshes the counter.
 * updateCount keeps the "count/max" label and the save button's enabled state in step with the
 * text length. onResume gives the field focus and then posts a delayed task that receives the
 * activity.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

public class ModifyNameActivity extends BaseTitleBarActivity {
    EditText editText;
    private TextView countView;
    /**
     * Holds the last length computed by updateCount.
     */
    int count;
    int type;
    private String oldInfo;
    int minNum;
    /**
     * minNum and maxNum default to 0 when the intent omits them.
     */
    int maxNum;

    /**
     * Does nothing for a null activity. onCreate reads the extras back under the same keys.
     */
    public static void start(Activity activity, int type, int min, int max, String old) {
        if (activity != null) {
            Intent intent = new Intent(activity, ModifyNameActivity.class);
            intent.putExtra("max_num", max);
            intent.putExtra("min_num", min);
            intent.putExtra("type", type);
            intent.putExtra("old_info", old);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent nothing is set up, so editText stays null and onResume skips its
            // work.
            finish();
            return;
        }

        // Type 1 edits the nickname, type 2 the description.
        type = intent.getIntExtra("type", 0);
        // Any other type closes the screen, including the default 0 when the extra is missing.
        if (type != 1 && type != 2) {
            finish();
            return;
        }

        oldInfo = intent.getStringExtra("old_info");
        maxNum = intent.getIntExtra("max_num", 0);
        minNum = intent.getIntExtra("min_num", 0);
        rightTextView.setText(AppResources.StringRes.ok);
        rightTextView.setOnClickListener(new NameSaveClickListener(this));

        editText = (EditText) findViewById(AppResources.IdRes.edit_text);
        ViewUtils.setCursorDrawable(editText, AppResources.DrawableRes.material_edit_text_cursor);

        ViewUtils.clearTint(editText);
        countView = (TextView) findViewById(AppResources.IdRes.count);

        editText.addTextChangedListener(new NameTextWatcher(this));
        InputFilter[] inputFilters;
        if (type == 1) {
            setTitle(AppResources.StringRes.nickname);
            ((TextView)findViewById(AppResources.IdRes.desc)).setText(AppResources.StringRes.username_hint);
            // Nickname input uses the shared name filters from AppConstants instead of a length
            // filter built from maxNum.
            inputFilters = AppConstants.getNameInputFilters();
        } else {
            setTitle(AppResources.StringRes.account_item_desc);
            ((TextView)findViewById(AppResources.IdRes.desc)).setText(AppResources.StringRes.modify_desc_title);
            // If max_num was missing, maxNum is 0 and this filter admits no characters.
            inputFilters = new InputFilter[] {new InputFilter.LengthFilter(maxNum)};
        }
        // Filters must be set before the old text, so that setText passes that text through them.
        applyInitialText(oldInfo, inputFilters);
        // Recomputes the label and button state from the filtered text, which overrides any
        // enabled state set while applying the old text.
        updateCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // editText is null when onCreate returned early.
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Posted on the main handler to run 300 ms later, after focus has been requested.
            BaseApplication.getMainHandler().postDelayed(new ShowKeyboardRunnable(this), 300);
        }
    }

    void updateCount() {
        Editable editable = editText.getText();
        count = editable != null ? editable.length() : 0;
        countView.setText(count + "/" + maxNum);
        // With minNum 2 and maxNum 20, lengths 2 through 20 enable the button, while 0, 1 or 21
        // disable it. The label then reads, for example, "5/20".
        if (count < minNum || count > maxNum) {
            rightTextView.setEnabled(false);
        } else {
            rightTextView.setEnabled(true);
        }
    }

    private void applyInitialText(String originalString, InputFilter[] filters) {
        editText.setFilters(filters);
        if (!StringUtils.isEmpty(originalString)) {
            editText.setText(originalString);
            int count;
            // The length is taken from the text after filtering, so a 25-character old value with
            // a LengthFilter of 20 leaves the cursor at 20.
            if (editText.getText() != null && editText.getText().toString() != null) {
                count = editText.getText().toString().length();
            } else {
                count = 0;
            }
            editText.setSelection(count);
            // This check uses the unfiltered original length and can only enable the button, never
            // disable it.
            if (originalString.length() >= minNum) {
                rightTextView.setEnabled(true);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.layout_modify_name;
    }
}
