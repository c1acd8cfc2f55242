/*
 * Dispatches title-bar clicks by view id. The more button builds and shows the overflow menu, back
 * runs the activity's back handling, and close-all finishes the activity whatever the page history
 * holds.
 */
package com.ss.android.newmedia.activity.browser;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.ss.android.common.R;

class ToolbarClickListener implements View.OnClickListener {

	final BrowserActivity activity;
	
	ToolbarClickListener(BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.right_text) {
            try {
                PopupMenu menu = new PopupMenu(activity, activity.rightTextView);
                menu.inflate(R.menu.browser_more);
                menu.setOnMenuItemClickListener(activity.menuItemClickListener);
                final Menu m = menu.getMenu();
                // Entries hidden through setOperationButtonVisible are hidden here as well. The
                // menu appears only if at least one item stays visible.
                activity.hideMenuItem(m, BrowserActivity.OperationButton.refresh.id);
                activity.hideMenuItem(m, BrowserActivity.OperationButton.copylink.id);
                activity.hideMenuItem(m, BrowserActivity.OperationButton.openwithbrowser.id);
                if (m.hasVisibleItems()) {
                    menu.show();
                }
            } catch (Throwable e) {
            }
        } else if (id == R.id.back) {
            activity.onBackPressed();
        } else if (id == R.id.close_all_webpage) {
            activity.goBack();
        }
    }
}
