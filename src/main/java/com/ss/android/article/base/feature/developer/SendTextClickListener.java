/*
 * When the send button is clicked, submits the text typed in a setting row's EditText to that
 * row's input callback.
 */
package com.ss.android.article.base.feature.developer;

import android.view.View;
import android.widget.EditText;

class SendTextClickListener implements View.OnClickListener {
    final DeveloperFragment.SettingAdapter parentHolder;

    final DeveloperFragment.SettingItem itemHolder;

    final EditText editText;

    SendTextClickListener(DeveloperFragment.SettingAdapter parentHolder,
                          DeveloperFragment.SettingItem itemHolder,
                          EditText editText) {
        this.parentHolder = parentHolder;
        this.itemHolder = itemHolder;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Rows without a callback ignore the click. The text is read at click time, so an empty
        // box submits an empty string.
        if (itemHolder.inputCallback != null) {
            itemHolder.inputCallback.onTextSubmitted(editText.getText().toString());
        }
    }
}
