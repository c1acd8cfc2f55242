/*
 * Callback that receives a true or false flag when visibility changes.
 */
package com.ss.android.kids.page;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);

}
