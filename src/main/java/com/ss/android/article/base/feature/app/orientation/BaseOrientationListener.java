package com.ss.android.article.base.feature.app.orientation;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Orientation sensor listener that remembers the last raw reading (degrees, or -1 when the
 * device is flat).
 */
public abstract class BaseOrientationListener extends OrientationEventListener {

    private int rawOrientation = -1;

    public BaseOrientationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public BaseOrientationListener(Context context, int rate) {
        super(context, rate);
    }

    protected void updateRawOrientation(int degrees) {
        rawOrientation = degrees;
    }
}
