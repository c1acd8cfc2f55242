/*
 * Shows the tapped info row's text in a plain message dialog.
 */
package com.ss.android.article.base.feature.developer;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.adapter.BaseListAdapter.ItemClickListener;
import com.ss.android.ripple.compat.DialogFactory;

class InfoItemClickListener implements ItemClickListener {
    final DeveloperInfoFragment fragment;

    InfoItemClickListener(final DeveloperInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // The text is read back from the row's content view rather than looked up in the list by
        // position, so the dialog shows whatever the adapter bound there.
        TextView content = (TextView) view.findViewById(R.id.content);
        DialogFactory.createBuilder(fragment.activity).setMessage(content.getText()).show();
    }
}
