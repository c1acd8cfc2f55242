/*
 * Copies a long-pressed info row's text to the clipboard with an empty label, then confirms with a
 * toast.
 */
package com.ss.android.article.base.feature.developer;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.adapter.BaseListAdapter.ItemLongClickListener;

class InfoItemLongClickListener implements ItemLongClickListener {
    final DeveloperInfoFragment fragment;

    InfoItemLongClickListener(final DeveloperInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final View view, final int position) {
        // Like the click listener, this reads the text from the row view rather than from the
        // list.
        TextView content = (TextView) view.findViewById(R.id.content);
        ClipboardCompat.setText(fragment.activity, "", content.getText());
        ToastUtils.showToast(fragment.activity, "已复制到剪切板");
        // Returns true to report the long press to the adapter as consumed.
        return true;
    }
}
