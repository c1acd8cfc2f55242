/*
 * Writes a bitmap as a JPEG at quality 90 into a folder it creates when missing, returning false
 * for a null argument, a folder it cannot create or a failed write.
 */
package com.ss.android.media.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture as a JPEG file.
 */
public class ImageSaver {
    private ImageSaver() {
    }

    /**
     * True when dir/fileName was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || dir == null || fileName == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        // Try-with-resources closes the stream even when compress throws; a file of the same name
        // is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
