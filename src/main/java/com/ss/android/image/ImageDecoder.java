/*
 * Decodes an image file in two passes: first its bounds only, to pick a power-of-two sample size,
 * then the pixels. The result is then scaled down so it fits within the limits without changing
 * its proportions.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file scaled down to fit in maxWidth x maxHeight (keeping its proportions).
 */
public class ImageDecoder {
    private ImageDecoder() {
    }

    public static Bitmap decodeBitmap(String path, float maxWidth, float maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds pass reads only the header; an unreadable or missing file leaves the sizes at
        // 0 or below and returns null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For a 4000x3000 file into 1000x1000, sample 2 is chosen (2000 and 1500 both fit); sample
        // 4 fails because 750 < 1000, so decoding gives 2000x1500.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, scale is min(1000/2000, 1000/1500) = 0.5, so the result is
        // 1000x750.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        // A bitmap that already fits is returned as is; pictures are never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same bitmap, so the source is recycled only when a new
        // one was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
