/*
 * Lets the user replace the avatar and edit the profile description. showPicker opens a chooser
 * with request codes 10003 and 10004, and the host must forward results to onActivityResult. For
 * 10003 the picked image arrives as a Uri. For 10004 the image is read from headFile. Both go to
 * startCrop, which launches a square 360x360 crop writing into headFile under request code 10002.
 * When that crop result arrives, uploadPhoto notifies the listener and starts AvatarUploadThread.
 * The description dialog caps input at USER_DESC_MAX_LEN, and its OK button leads to uploadDesc.
 */
package com.ss.android.account.action;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.R;
import com.ss.android.account.helper.StorageUtils;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

import java.io.File;

public class AvatarEditor {

    /**
     * Optional; when set, the crop activity is launched from the fragment, so its result reaches
     * the fragment's onActivityResult rather than the activity's.
     */
    final Fragment fragment;
    final Activity activity;
    final WeakHandler handler;

    final EditorListener listener;
    /**
     * The single cache file that the chooser is pointed at, that the crop writes into and that
     * gets uploaded, so each new edit overwrites the previous image.
     */
    final File headFile;
    final Resources resources;

    public AvatarEditor(Activity activity, Fragment fragment, WeakHandler handler, EditorListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.handler = handler;
        this.listener = listener;

        File cacheDir = StorageUtils.getCacheSubDir(activity, "head");
        headFile = new File(cacheDir, "head.data");
        resources = this.activity.getResources();
    }

    /**
     * The chooser gets the two request codes that onActivityResult matches, plus the folder and
     * name of headFile.
     */
    public void showPicker() {
        new com.ss.android.common.ui.view.ImageChooserDialog(activity, fragment,
                10003, 10004, headFile.getParent(), headFile.getName()).show();
    }

    public void showDescDialog(String desc) {
        showDescDialogWithError(false, desc, null);
    }

    /**
     * When error is true and errorMessage is non-empty, the modify-failed string with errorMessage
     * appended becomes the dialog message above the input.
     */
    public void showDescDialogWithError(boolean error, String desc, String errorMessage) {
        AdDialog.AlertDialogBuilder dialogBuilder = DialogFactory.createBuilder((Context) activity);

        LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
        final View rootView = inflater.inflate(R.layout.ss_modify_userdesc, null);
        final TextView leftNumView = (TextView) rootView.findViewById(R.id.left_number);
        final EditText inputEditText = (EditText) rootView.findViewById(R.id.input);

        // Filters are set before setText so the initial text is already cut to USER_DESC_MAX_LEN
        // characters.
        inputEditText.setFilters(inputFilters);

        inputEditText.setText(desc);

        if (!StringUtils.isEmpty(desc)) {
            // Moves the caret to the end; if the filter shortened desc (for example 120 characters
            // cut to 100), setSelection(120) throws and the failure is ignored.
            try {
                inputEditText.setSelection(desc.length());
            } catch (Throwable t) {

            }
        }

        final String strLeftNum = resources.getString(R.string.account_left_number);
        // Shows the characters left, for example 100 - 30 = 70 for a 30-character description; the
        // watcher is given the same view and format string.
        leftNumView.setText(String.format(strLeftNum, USER_DESC_MAX_LEN - inputEditText.getText().toString().length()));
        inputEditText.addTextChangedListener(new DescTextWatcher(this, leftNumView, strLeftNum));

        if (error) {
            if (!StringUtils.isEmpty(errorMessage)) {
                final String message = activity.getString(R.string.ss_modify_failed) + errorMessage;
                dialogBuilder.setMessage(message);
            }
        }

        dialogBuilder.setTitle(R.string.account_desc_dialog_title);
        dialogBuilder.setView(rootView);
        // OK hands the current text to SaveDescClickListener, which uploads it only when the
        // network is available; Cancel has no listener and just closes.
        dialogBuilder.setPositiveButton(
                resources.getString(R.string.account_btn_ok),
                new SaveDescClickListener(this, inputEditText)
        );
        dialogBuilder.setNegativeButton(resources.getString(R.string.account_btn_cancel), null);


        AdDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DescShowListener(this, inputEditText));
        dialog.show();
    }

    /**
     * Returns true only for a picked image (10003) that reached startCrop, or a crop result
     * (10002) that started an upload. Everything else returns false, including a camera result
     * that did start a crop, cancels, and unknown codes.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10003) {
            if (resultCode == 0) {
                //cancel
            } else {
                if (data == null) {
                    return false;
                }
                Uri uri = data.getData();
                // The Uri must resolve to an existing file before cropping; otherwise a no-photo
                // toast is shown and nothing is cropped.
                String path = AccountDialogs.getInstance().getPathFromUri(activity, uri);
                if (StringUtils.isEmpty(path)) {
                    UIUtils.displayToast(activity, 0, R.string.photo_error_no_photo);
                    return false;
                }
                File file = new File(path);
                if (!file.exists()) {
                    UIUtils.displayToast(activity, 0, R.string.photo_error_no_photo);
                    return false;
                }
                Uri realUri = null;
                // A file-scheme Uri is swapped for the Uri AccountDialogs derives from the path,
                // since startCrop reads a numeric media id from the last path segment.
                if ("file".equals(uri.getScheme())) {
                    realUri = AccountDialogs.getInstance().getUriFromPath(activity, path);
                } else {
                    realUri = uri;
                }
                startCrop(realUri, false);
                return true;
            }
        } else if (requestCode == 10004) {
            if (resultCode == 0) {
                //cancel
                return false;
            } else {
                try {
                    // The camera image is taken from headFile, and fromCamera true makes startCrop
                    // use this file Uri unchanged.
                    Uri captureUri = Uri.fromFile(headFile);
                    startCrop(captureUri, true);
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing or zero-length headFile means the crop produced nothing, so no upload
                // is attempted.
                if (!headFile.exists() || headFile.length() <= 0) {
                    UIUtils.displayToast(activity, 0, R.string.photo_error_no_photo);
                    return false;
                } else {
                    String path = headFile.getAbsolutePath();
                    uploadPhoto(path);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * A null uri does nothing; otherwise the crop Intent is always started with request code
     * 10002.
     */
    void startCrop(Uri uri, boolean fromCamera) {
        if (uri == null)
            return;
        Intent iCrop = new Intent("com.android.camera.action.CROP");
        try {
            if (!fromCamera) {

                String lastPath = uri.getLastPathSegment();
                String id = lastPath;
                // From KitKat on, a segment such as "image:42" carries the id after the colon,
                // giving 42; a plain segment like "42" is used whole.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !StringUtils.isEmpty(lastPath) &&
                        lastPath.contains(":")) {
                    id = lastPath.split(":")[1];
                }

                // Long.parseLong throws on a non-numeric segment; the catch below only logs it,
                // and the launch step still runs.
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            }

            // With return-data false and EXTRA_OUTPUT set, the cropped JPEG is written to headFile
            // instead of being returned in the result Intent.
            iCrop.putExtra("return-data", false);
            iCrop.setDataAndType(uri, "image/*");
            iCrop.putExtra("crop", "true");
            iCrop.putExtra("scale", true);
            iCrop.putExtra("aspectX", 1);
            iCrop.putExtra("aspectY", 1);
            iCrop.putExtra("outputX", 360);
            iCrop.putExtra("outputY", 360);
            iCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            iCrop.putExtra("noFaceDetection", true);
            iCrop.putExtra("scaleUpIfNeeded", true);
            iCrop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If starting the crop activity throws, the image currently in headFile is uploaded
        // uncropped instead.
        try {
            if (fragment != null) {
                fragment.startActivityForResult(iCrop, 10002);
            } else {
                activity.startActivityForResult(iCrop, 10002);
            }
        } catch (Exception e) {
            uploadPhoto(headFile.getAbsolutePath());
        }
    }

    /**
     * The listener is told before the background upload starts; AvatarUploadThread later posts
     * 1023 or 1024 to handler.
     */
    void uploadPhoto(String path) {
        if (listener != null) {
            listener.onPhotoSubmit();
        }
        new AvatarUploadThread(this, path).start();
    }

    /**
     * Notifies the listener, then runs UpdateUserInfoThread with the shared handler to send the
     * text.
     */
    public void uploadDesc(String desc) {
        if (listener != null) {
            listener.onDescSubmit(desc);
        }
        new UpdateUserInfoThread(activity, handler, desc, 0, 2).start();
    }

    final static int USER_DESC_MAX_LEN = 100;
    final InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(USER_DESC_MAX_LEN), new DescInputFilter(this)};

    public interface EditorListener {
        void onPhotoSubmit();
        void onDescSubmit(String desc);
    }

}
