/*
 * Turns an image URL, the app icon, or either one with a share badge drawn over it, into JPEG
 * bytes for use as a share thumbnail. buildThumbnail picks the source bitmap, optionally paints
 * the badge onto it, compresses it, and recycles every bitmap it created before returning. It
 * returns null whenever no bitmap could be produced.
 */
package com.ss.android.article.base.feature.action.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.AppResources;
import com.ss.android.image.ImageDecoder;
import com.ss.android.image.ImageFileUtils;
import com.ss.android.newmedia.NewMediaApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ShareThumbnailHelper
{
  /**
   * Decodes the app icon and returns a copy of it, or null if decoding fails or throws; the caller
   * owns the result and must recycle it.
   */
  private static Bitmap loadIconBitmap()
  {
    Bitmap result = null;
    try
    {
      Bitmap decoded = BitmapFactory.decodeResource(NewMediaApplication.getInstance().getResources(), AppResources.drawable.icon);
      if (decoded != null)
      {
        // mutable copy so it can be drawn on
        result = decoded.copy(Bitmap.Config.ARGB_8888, true);
        // Once the copy exists the decoded original is no longer needed, so only the copy
        // survives.
        decoded.recycle();
      }
    }
    catch (Exception exception)
    {
      // Any decode or copy error is logged and the method returns null, so the caller falls
      // through to its "no bitmap" path.
      Logger.throwException(exception);
    }
    return result;
  }

  /**
   * Returns JPEG bytes, or null when there is no URL and no badge requested, or when no bitmap
   * could be decoded or compressed.
   */
  public static byte[] buildThumbnail(String imageUrl, boolean withShareIcon)
  {
    byte[] data = null;
    // Both an empty URL and withShareIcon false means there is nothing to draw, so data stays
    // null.
    if ((!TextUtils.isEmpty(imageUrl)) || (withShareIcon))
    {
      Bitmap bitmap;
      if ((TextUtils.isEmpty(imageUrl)) && (withShareIcon))
      {
        bitmap = loadIconBitmap();
      }
      else
      {
        // A URL that resolves to no local file falls back to the app icon rather than failing; a
        // resolved file is decoded with 114 by 114 passed as the target size.
        File file = ImageFileUtils.getFileFromUri(Uri.parse(imageUrl));
        if (file != null)
          bitmap = ImageDecoder.decodeBitmap(file.getAbsolutePath(), 114.0F, 114.0F);
        else
          bitmap = loadIconBitmap();
      }
      if (bitmap != null)
      {
        Bitmap shareIcon = null;
        ByteArrayOutputStream stream = null;
        try
        {
          if (withShareIcon)
          {
            // The canvas draws straight into the source bitmap, so the badge becomes part of the
            // compressed output. For a 114-wide bitmap and a 40-wide badge, the left offset is
            // (114 - 40) / 2 = 37, using integer division.
            Canvas canvas = new Canvas(bitmap);
            shareIcon = BitmapFactory.decodeResource(NewMediaApplication.getInstance().getResources(), AppResources.drawable.wx_share_icon);
            // draw the share icon centered on the thumbnail
            if (shareIcon != null)
              canvas.drawBitmap(shareIcon, (bitmap.getWidth() - shareIcon.getWidth()) / 2, (bitmap.getHeight() - shareIcon.getHeight()) / 2, null);
          }
          stream = new ByteArrayOutputStream();
          // JPEG at quality 85; any alpha in the source is not kept in this format.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
          data = stream.toByteArray();
        }
        catch (Exception exception)
        {
          Logger.throwException(exception);
        }
        finally
        {
          if (stream != null)
          {
            try
            {
              stream.close();
            }
            catch (IOException ignored)
            {
            }
          }
          // The source and badge bitmaps are recycled on success and on failure alike, so only the
          // byte array leaves this method.
          bitmap.recycle();
          if (shareIcon != null)
            shareIcon.recycle();
        }
      }
    }
    return data;
  }
}
