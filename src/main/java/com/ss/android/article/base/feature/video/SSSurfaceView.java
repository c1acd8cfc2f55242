package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SSSurfaceView extends SurfaceView {
  public SSSurfaceView(Context context) {
    super(context);
  }

  public SSSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SSSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    Context context = getContext();
    // Forward the change only while the hosting screen allows it, or when the window becomes visible.
    if (context instanceof com.ss.android.common.app.ViewStateHost) {
      // When the host is a BaseFragment that is not ready, every change is dropped, except
      // becoming visible.
      if (visibility == 0 || ((com.ss.android.common.app.ViewStateHost) context).isWebViewReady()) {
        super.onWindowVisibilityChanged(visibility);
      }
    } else if (visibility == 0) {
      super.onWindowVisibilityChanged(visibility);
    }
  }
}
