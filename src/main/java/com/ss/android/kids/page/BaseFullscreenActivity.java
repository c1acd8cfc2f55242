/*
 * Base class for screens kept fullscreen. onCreate hides the system bars before the subclass
 * layout is set and initViews runs. The bars are hidden again on resume and whenever the window
 * regains focus, so anything that brought them back is undone. Subclasses supply the layout id and
 * view setup, and Back simply finishes.
 */
package com.ss.android.kids.page;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.common.app.BaseActivity;

public abstract class BaseFullscreenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(getContentLayoutId());
        initViews();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullscreen();
    }

    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    public void setFullscreen() {
        int sdkInt = Build.VERSION.SDK_INT;
        View decorView = getWindow().getDecorView();
        // Below API 16 only the window fullscreen flag is used. From 16 on, the decor view hides
        // the status and navigation bars and lays content out behind them.
        if (sdkInt < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // From API 19, sticky immersive mode lets a swipe show the bars briefly before they
            // hide again, without clearing these flags.
            if (sdkInt >= 19) {
                uiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(uiFlag);
        }
        // sdkInt > 18 covers the same levels as sdkInt >= 19 above.
        if (sdkInt > 18) {
            // KITKAT enable translucent system bars
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setFullscreen();
        }
    }
}
