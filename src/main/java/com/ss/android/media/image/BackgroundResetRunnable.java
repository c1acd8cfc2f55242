/*
 * Resets the chooser fragment's preview area to the light translucent background; the fragment
 * posts it with a delay from onResume when the capture view is shown.
 */
package com.ss.android.media.image;

import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.media.R;

class BackgroundResetRunnable implements Runnable {

    final MaterialMediaChooserFragment owner;

    BackgroundResetRunnable(MaterialMediaChooserFragment frag) {
        this.owner = frag;
    }

    @Override
    public void run() {
        owner.previewLayout.setBackgroundColor(DrawableUtils.getColor(owner.getContext(), R.color.material_black_12));
    }
}
