/*
 * Shows a fullscreen dialog that hosts the kid profile form. Every close, whichever button is
 * pressed and any other dismiss call, first makes the form store and upload its values. onCreate
 * sets the layout, binds the views, and hands the activity to the form, which needs it to build
 * its date picker.
 */
package com.ss.android.kids.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.android.article.base.AppResources;
import com.ss.android.kids.ui.KidFullscreenDialog;

public class KidInfoDialog extends KidFullscreenDialog implements View.OnClickListener {

    private KidInfoViewGroup infoGroup;
    private ImageView closeButton;
    private View finishButton;

    public KidInfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.kid_info_dialog);
        Window win = getWindow();
        // Clearing the decor background and padding and matching the parent in both dimensions
        // lets the layout cover the whole screen.
        if (win != null && win.getDecorView() != null) {
            win.getDecorView().setBackground(null);
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            win.getDecorView().setPadding(0, 0, 0, 0);
        }
        bindViews();
        // Outside touches are ignored, so the dialog ends through dismiss, which saves.
        setCanceledOnTouchOutside(false);

    }

    private void bindViews() {
        infoGroup = (KidInfoViewGroup) findViewById(AppResources.IdRes.kid_info_group);
        closeButton = (ImageView) findViewById(AppResources.IdRes.kid_info_close);
        finishButton = findViewById(AppResources.IdRes.kid_info_finish);
        closeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        infoGroup.setAttachedActivity(activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons end the same way, because the save happens inside dismiss.
        if (id == AppResources.IdRes.kid_info_close) {
            dismiss();
        } else if (id == AppResources.IdRes.kid_info_finish) {
            dismiss();
        }
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        // Saving before super.dismiss makes every close path upload. infoGroup is only set in
        // onCreate, so this relies on the dialog having been shown.
        infoGroup.saveInfo();
        super.dismiss();
    }
}
