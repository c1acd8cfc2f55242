/*
 * Routes onActionClick codes to hooks that do nothing unless overridden. The back, right-text and
 * title codes each call their own hook.
 */
package com.ss.android.common.ui.view.titlebar;

import com.ss.android.common.ui.view.CommonTitleBar;

/**
 * A CommonTitleBarListener split into one method per action; override the ones needed.
 */
public abstract class TitleBarAdapter implements CommonTitleBar.CommonTitleBarListener {

    @Override
    public void onActionClick(CommonTitleBar titleBar, int code) {
        switch (code) {
            case BUTTON_ACTION_BACK:
                onBackClick();
                break;
            case BUTTON_ACTION_RIGHT_BTN:
                onRightTextClick();
                break;
            case BUTTON_ACTION_TITLE:
                onTitleClick();
                break;
            // Any other action code is dropped without calling a hook.
            default:
                break;
        }
    }

    public void onBackClick() {
    }

    public void onRightTextClick() {
    }

    public void onTitleClick() {
    }
}
