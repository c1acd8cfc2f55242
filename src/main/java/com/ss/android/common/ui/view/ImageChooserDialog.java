/*
 * Builds a two-row picker dialog in code; tapping a row dismisses the dialog and then starts
 * either the camera, told to write to the file from getOutputFile, or the gallery picker. Both go
 * through start, which sends the request from the fragment while it is added and otherwise from
 * the activity, so the result returns there with the matching request code.
 */
package com.ss.android.common.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Asks where a new picture comes from: the camera (saved to dirPath/fileName) or the gallery.
 * The choice starts the matching activity for result from the fragment, with the gallery or the
 * camera request code.
 */
public class ImageChooserDialog extends BaseDialog {

    private final Fragment fragment;
    private final int cameraRequestCode;
    private final int galleryRequestCode;
    private final String dirPath;
    private final String fileName;

    /**
     * The gallery code comes before the camera code here, the reverse of the field order; callers
     * must match each code to its own onActivityResult check.
     */
    public ImageChooserDialog(Activity activity, Fragment fragment, int galleryRequestCode,
                              int cameraRequestCode, String dirPath, String fileName) {
        super(activity);
        this.fragment = fragment;
        this.cameraRequestCode = cameraRequestCode;
        this.galleryRequestCode = galleryRequestCode;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // A tap outside the rows dismisses the dialog without starting anything.
        setCanceledOnTouchOutside(true);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The first row leads to takePhoto and the second to pickFromGallery; each dismisses the
        // dialog before the other activity starts.
        content.addView(option("\u62cd\u7167", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        }));
        content.addView(option("\u4ece\u76f8\u518c\u9009\u62e9", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pickFromGallery();
            }
        }));
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView option(CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        // 16dp converted to pixels for the current density, for example 32px at density 2.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getContext().getResources().getDisplayMetrics()));
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * The file the camera writes the picture to.
     */
    private File getOutputFile() {
        // With no dirPath, fileName alone forms the path, resolved against the process's working
        // directory.
        return dirPath != null ? new File(dirPath, fileName) : new File(fileName);
    }

    void takePhoto() {
        File output = getOutputFile();
        File dir = output.getParentFile();
        // The camera app writes to this path, so its parent directory has to exist before the
        // intent is sent.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file URI tells the camera app where to save the full-size picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        start(intent, cameraRequestCode);
    }

    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, galleryRequestCode);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // Uses the fragment only while it is added, since a fragment not attached to an
            // activity cannot start one.
            if (fragment != null && fragment.isAdded()) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // no camera or gallery app
        }
    }
}
