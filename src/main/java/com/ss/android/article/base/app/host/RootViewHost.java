package com.ss.android.article.base.app.host;

import android.view.View;

/**
 * An activity whose dialogs draw into a container of its own layout instead of a window.
 */
public interface RootViewHost {
    /** The container the in-layout dialogs are added to. */
    View getRootContainer();
}
