/*
 * Keeps one reusable ProgressDialog that shows a custom layout: a white-tinted indeterminate
 * spinner and an optional message line. show builds the dialog on first use and reuses it
 * afterwards. setMessage and setCancelable store their values for the next show, and also apply
 * them right away when a dialog or text view already exists. dismiss first removes any pending
 * dismissRunnable from the handler and then closes the dialog.
 */
package com.ss.android.media.video.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.media.R;

public class ProgressDialogHelper implements WeakHandler.CollectionListener {

    /**
     * A value of 0 or less counts as no message: show hides the text line unless this is positive.
     */
    private int messageResId = 0;
    private boolean cancelable = true;
    private TextView loadingText;
    ProgressDialog progressDialog;
    private WeakHandler handler = new WeakHandler(this);

    private Runnable dismissRunnable = new ProgressDialogDismissRunnable(this);

    public void setMessage(int messageResId) {
        this.messageResId = messageResId;
        if (this.loadingText != null) {
            this.loadingText.setText(messageResId);
            this.loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (this.progressDialog != null) {
            this.progressDialog.setCancelable(cancelable);
        }
    }

    public ProgressDialog show(Context context) {
        return this.show(context, (DialogInterface.OnCancelListener) null);
    }

    public ProgressDialog show(Context context, DialogInterface.OnCancelListener onCancelListener) {
        if (context == null) {
            // A null context drops the stored dialog and returns null, so the next show with a
            // context builds a new one.
            this.progressDialog = null;
            return this.progressDialog;
        } else if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return this.progressDialog;
        } else {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(context);
            }
            // Listener and cancel settings are reapplied on every show, so a reused dialog picks
            // up the latest cancelable value.
            this.progressDialog.setOnCancelListener(onCancelListener);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(this.cancelable);
            try {
                // A failure to show is swallowed, and the layout setup below still runs.
                this.progressDialog.show();
            } catch (Exception ignored) {
            }

            // The custom layout is installed after show, and the progress and text views are
            // looked up from it, so loadingText stays null until a show gets this far.
            this.progressDialog.setContentView(R.layout.media_custom_progress_dialog);
            this.progressDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
            Resources resources = context.getResources();
            ProgressBar progressBar = (ProgressBar) this.progressDialog.findViewById(R.id.progress);
            this.loadingText = (TextView) this.progressDialog.findViewById(R.id.loading);
            // 17 is Gravity.CENTER.
            this.loadingText.setGravity(17);
            Drawable drawable = ViewUtils.getIndeterminateDrawable(context, progressBar);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.setProgressDrawable(drawable);
            this.loadingText.setTextColor(resources.getColor(R.color.loading_text));
            if (this.messageResId > 0) {
                this.loadingText.setVisibility(View.VISIBLE);
                this.loadingText.setText(this.messageResId);
            } else {
                this.loadingText.setVisibility(View.GONE);
            }

            return this.progressDialog;
        }
    }

    public void dismiss() {
        this.handler.removeCallbacks(this.dismissRunnable);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
