/*
 * Opens the main screen and waits until the first feed page's list has more than one item. It
 * renders the first card's large image into a bitmap, again and again, until the centre pixel is
 * fully opaque. It then fetches the same cover straight from the shared server over HTTP, decodes
 * it, and compares the two centre pixels, which ties what the card shows to the file the server
 * serves. Native graphics mode is what makes drawing into a Canvas produce real pixels.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

/** A feed card shows its cover, loaded from the server by the card's image view (Fresco). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCoverTest {

    @Test
    public void theFirstCardShowsItsCoverFromTheServer() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        RecyclerView list = AppDriver.find(AppDriver.currentPage(main, "kid_main_vp"), RecyclerView.class);
        driver.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10000);
        driver.idle(300);
        View cover = list.getChildAt(0).findViewById(AppDriver.id("large_image"));
        // the image fades in from its first draw on: draw until it shows fully
        driver.idleUntil(() -> Color.alpha(centre(draw(cover))) == 0xff, 10000);
        Bitmap shown = draw(cover);

        Bitmap served;
        try (InputStream in = new URL(ContentServer.shared().baseUrl() + "/media/cover/6001.png").openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // Hex strings make a failure show readable ARGB values instead of signed decimal numbers.
        assertEquals(Integer.toHexString(centre(served)), Integer.toHexString(centre(shown)));
    }

    private static int centre(Bitmap bitmap) {
        // Samples one pixel at coordinates halved by integer division; a 101x51 bitmap gives (50,
        // 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Bitmap draw(View view) {
        // ARGB_8888 keeps the alpha channel that the fade-in wait reads. The view must already be
        // laid out, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
