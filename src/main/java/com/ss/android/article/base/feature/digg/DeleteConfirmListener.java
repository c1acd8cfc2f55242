/*
 * Handles a dialog button click by asking the owning DiggFragment to remove the bound cell. It
 * does the same for every button, since which is never checked, and does nothing when the cell is
 * null.
 */
package com.ss.android.article.base.feature.digg;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.model.CellRef;

import org.json.JSONObject;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DiggFragment controller;
    final CellRef item;
    DeleteConfirmListener(DiggFragment controller, CellRef item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != item) {
            JSONObject extras = new JSONObject();
            try {
                extras.put("delete_type", "long_click_toast");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The second argument passes true to DiggFragment.removeItem, which decides what that
            // flag selects.
            controller.removeItem(item, true);
        }
    }
}
