/*
 * Turns raw sensor angles from a BaseOrientationListener into one of four screen orientations and
 * tells each OrientationObserver in listeners when the mapped orientation changes. The inner
 * listener remembers the last mapped value and ignores an angle of -1. reset forgets the last
 * value, so the next valid orientation is sent again even if it is unchanged. The application
 * context of the given context is kept rather than the context itself.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.bytedance.common.utility.collection.WeakContainer;
import com.ss.android.article.base.feature.app.orientation.BaseOrientationListener;
import com.ss.android.common.app.OrientationObserver;

public class OrientationCoordinator {
    final WeakContainer<OrientationObserver> listeners = new WeakContainer<>();

    private final OrientationListener orientationListener;
    private final Context context;

    public OrientationCoordinator(Context context) {
        this.context = context.getApplicationContext();
        orientationListener = new OrientationListener(this.context);
    }

    public void reset() {
        orientationListener.lastOrientation = -1;
    }

    private class OrientationListener extends BaseOrientationListener {
        private int lastOrientation = -1;

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orien) {
            // -1 returns before updateRawOrientation, so it changes neither the raw state nor the
            // mapped state.
            if (orien == -1) {
                return;
            }

            updateRawOrientation(orien);
            int curOrien = mapOrientation(orien);
            // An unmatched angle (-1) is still stored, without notifying, so a return to the
            // earlier orientation notifies again: 0, then 45, then 5 sends portrait twice.
            if (lastOrientation != curOrien) {
                lastOrientation = curOrien;

                if (curOrien != -1) {
                    for (OrientationObserver listener : listeners) {
                        listener.onScreenOrientationChanged(curOrien);
                    }
                }
            }
        }

        /**
         * Each target takes a band of 9 degrees on either side: 0–9 and 351–359 give portrait,
         * 81–99 reverse landscape, 171–189 reverse portrait, 261–279 landscape, and anything else
         * -1. Example: 95 maps to reverse landscape and 45 maps to -1.
         */
        private int mapOrientation(int orien) {
            int offset = 9;
            if (orien > offset && 360 - orien > offset) {
                if (Math.abs(orien - 90) <= offset) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (Math.abs(orien - 180) > offset) {
                    if (Math.abs(orien - 270) <= offset) {
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        return -1;
                    }
                }

                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
    }
}
