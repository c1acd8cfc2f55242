package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The UGC module answers "no uploads" on a device without a camera: the Mine tab has no upload entry. */
@RunWith(AppTestRunner.class)
public class VideoUploadEntryTest {

    @Test
    public void withoutACameraTheMineTabOffersNoUpload() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        screens.openMineAsIs(null);
        View titleBar = screens.home.findViewById(AppDriver.id("mine_page_title_bar"));
        assertEquals(View.GONE, titleBar.findViewById(AppDriver.id("right_text")).getVisibility());
    }
}
