/*
 * Drives the profile step that follows registration. chooseAvatar picks a file for a camera shot,
 * and onActivityResult turns a camera or gallery result into a local path, which uploadAvatar
 * sends and then shows. submitName either saves a new name or, for an empty one, asks once through
 * a dialog whether to keep the default. Every route out posts a finishing FinishEvent.
 */
package com.ss.android.account.v2.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ss.android.account.AccountManager;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.view.ProfileView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.EventBus;

import java.io.File;

/**
 * The profile step after registering: a picture (taken or picked, then uploaded) and a name.
 * Keeping the default name is confirmed once; leaving ends the login flow.
 */
public class ProfilePresenter extends BaseAccountPresenter<ProfileView> {
    /**
     * onActivityResult reads a gallery pick only under this request code.
     */
    static final int REQUEST_GALLERY = 100;
    /**
     * onActivityResult reads the photoFile capture only under this request code.
     */
    static final int REQUEST_CAMERA = 101;

    /**
     * The file a camera shot is written to; it is set by chooseAvatar, and a camera result without
     * it is ignored.
     */
    private File photoFile;
    /**
     * Set only when saveName receives "default_name"; until then an empty name opens the
     * confirmation dialog and does not finish.
     */
    private boolean defaultNameAccepted;
    private BaseCallback<String> pending;

    public ProfilePresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }

    public void cancelRequest() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    public void skip() {
        EventBus.post(new FinishEvent(true));
    }

    public void onBack() {
        EventBus.post(new FinishEvent(true));
    }

    /**
     * An empty name keeps the default one, which the user confirms once (the dialog shows the
     * current name); a new name is saved. Then the flow ends.
     */
    public void submitName(String name, boolean fromNext) {
        // For example, the first submit with an empty name shows the dialog and returns; once the
        // dialog has passed "default_name" to saveName, the same submit finishes the flow.
        if (TextUtils.isEmpty(name)) {
            if (!defaultNameAccepted) {
                if (isViewAttached()) {
                    String current = AccountManager.getInstance().getUserName();
                    getView().showNameConfirmDialog(current == null ? "" : current, fromNext);
                }
                return;
            }
        } else {
            // Saving does not wait for the server; the flow finishes straight after.
            saveName(name);
        }
        EventBus.post(new FinishEvent(true));
    }

    /**
     * "default_name" accepts the default name; any other name is sent to the server.
     */
    public void saveName(String name) {
        if ("default_name".equals(name)) {
            defaultNameAccepted = true;
        } else if (!TextUtils.isEmpty(name) && !name.equals(AccountManager.getInstance().getUserName())) {
            AccountManager.getInstance().updateUserName(null, name);
        }
    }

    public void chooseAvatar() {
        File dir = new File(getContext().getCacheDir(), "avatar");
        dir.mkdirs();
        // The timestamp gives each choice a fresh file, so a leftover from an earlier shot is not
        // mistaken for a new one.
        photoFile = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        if (isViewAttached()) {
            getView().showImageChooser(photoFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers upload nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        // The camera branch also needs the file on disk, since a camera that did not write it
        // leaves nothing to upload.
        if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
            path = photoFile.getAbsolutePath();
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        }
        if (path != null) {
            uploadAvatar(path);
        }
    }

    private String pathOf(Uri uri) {
        // A file URI already holds the path; any other URI is looked up through the MediaStore
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor on every path, and skips closing when query returns
        // null.
        try (Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            if (isViewAttached()) {
                getView().showToast(e.getMessage());
            }
        }
        return null;
    }

    private void uploadAvatar(final String path) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // A new upload replaces any earlier one still running.
        cancelRequest();
        pending = new BaseCallback<String>() {
            @Override
            public void handleSuccess(String url) {
                // The server URL is stored even when the screen is gone, so the upload is not
                // lost.
                AccountManager.getInstance().setAvatarUrl(url);
                if (isViewAttached()) {
                    getView().hideLoading();
                    Image image = new Image(url);
                    // The Image keeps the local file URI alongside the server URL, so the view has
                    // both sources for the picture.
                    image.local_uri = Uri.fromFile(new File(path)).toString();
                    getView().showAvatar(image);
                }
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showToast(errorMsg);
                }
            }
        };
        api.uploadAvatar(path, pending);
    }
}
