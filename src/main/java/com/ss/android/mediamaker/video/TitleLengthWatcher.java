/*
 * Watches the publisher's title field. Any edit marks the publisher changed, an empty title
 * disables publishing, and a title over 30 characters is cut back with a toast. To cut it, the
 * watcher unregisters itself, trims characters just before the cursor, writes the text back,
 * restores the cursor and registers again, so its own edits do not re-enter afterTextChanged.
 */
package com.ss.android.mediamaker.video;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.resource.R;

class TitleLengthWatcher implements TextWatcher {

  final VideoEditFragment publisher;
  private int maxLength;
  private int selectionStart;
  private int selectionEnd;

  TitleLengthWatcher(VideoEditFragment publisher) {
    this.publisher = publisher;
    this.maxLength = 30;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    if (!publisher.hasChanged) {
      publisher.hasChanged = true;
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() == 0) {
      publisher.setPublishEnabled(false);
    } else {
      publisher.setPublishEnabled(true);
    }

    selectionStart = publisher.titleEdit.getSelectionStart();
    selectionEnd = publisher.titleEdit.getSelectionEnd();

    if (s.length() > maxLength) {
      publisher.titleEdit.removeTextChangedListener(this);
      ToastUtils.showToast(publisher.getContext(), R.string.video_edit_title_toast);

      // drop characters before the cursor until the title fits (from the end when the cursor is
      // at the start)
      if (selectionStart <= 0) {
        selectionStart = selectionEnd = s.length();
      }
      // With a 32-character title and the cursor at 10, the passes delete index 9 and then 8,
      // leaving the cursor at 8. A selected range is deleted whole, together with the character
      // before it, on the first pass.
      while (s.length() > maxLength) {
        s.delete(selectionStart - 1, selectionEnd);
        selectionStart--;
        selectionEnd--;
      }

      publisher.titleEdit.setText(s);
      publisher.titleEdit.setSelection(selectionStart);
      publisher.titleEdit.addTextChangedListener(this);
    }
  }
}
