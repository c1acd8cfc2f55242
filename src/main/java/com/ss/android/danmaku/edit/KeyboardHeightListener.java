/*
 * Follows keyboard height changes after onEditClick. If the keyboard fits in the room below the
 * bar, it focuses the real field and stops listening. If the keyboard is taller, it stores the
 * overflow and posts a KeyboardHeightRunnable to scroll the feed, then waits for the keyboard to
 * hide. On hide it aligns the playing item and unregisters. state goes 0, then 1 once an overflow
 * is handled, then 2 after the following hide.
 */
package com.ss.android.danmaku.edit;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.KeyboardHelper;

class KeyboardHeightListener implements KeyboardHelper.OnKeyboardHeightChangedListener {
	final DanmuEditBlock owner;
	final int initialHeight;
	private int state;
	/**
	 * Keyboard height minus initialHeight; for example, 800 - 120 gives 680. It is reset to 0 on
	 * hide.
	 */
	int pendingOffset;
	
	KeyboardHeightListener(DanmuEditBlock owner, int initialHeight) {
		this.owner = owner;
		this.initialHeight = initialHeight;
	}
	
	@Override
	public void onKeyboardHeightChanged(int keyboardHeight) {
		final KeyboardHelper keyboardHelper = 
				ActivityUtils.get(owner.keyboardHelperRef);
		boolean unregister = true;
		
		// If the bar is not visible, no branch runs and the listener unregisters straight away.
		if (owner.getVisibility() == View.VISIBLE) {
			if (!keyboardHelper.isKeyboardShown()) {
				if (pendingOffset != 0) {
					owner.scrollPlayingItemToTop();
				}

				pendingOffset = 0;
				
				// only stop listening once the keyboard has been shown and hidden again
				if (state == 1) {
					state = 2;
				} else {
					unregister = false;
				}
				
				KeyboardHelper.disableFocus(owner.editDanmu);
			} else {
				// For example, a 300px keyboard with 400px of room fits, so the real field is
				// focused and the listener unregisters.
				if (initialHeight >= keyboardHeight) {
					KeyboardHelper.focusEditText(owner.editDanmu);
				} else {
					pendingOffset = keyboardHeight - initialHeight;
					BaseApplication.getMainHandler().post(new KeyboardHeightRunnable(this));
					state = 1;
					unregister = false;
				}
			}
		}
		
		// 做完有效处理之后，再取消监听
		if (unregister) {
			keyboardHelper.removeKeyboardListener(owner.keyboardListener);
			
			if (DanmuEditBlock.DEBUG) {
				Logger.d("DanmuEditBlock", "onKeyboardHeightChanged: " +
						"unregister keyboard listener = " + owner.keyboardListener);
			}
			
			owner.keyboardListener = null;
		}
	}
}
