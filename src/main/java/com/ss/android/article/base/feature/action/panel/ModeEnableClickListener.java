package com.ss.android.article.base.feature.action.panel;

import android.view.View;

class ModeEnableClickListener
  implements View.OnClickListener
{
  final ActionPanel panel;

  ModeEnableClickListener(ActionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View view)
  {
    // Only display modes 3, 4 and 5 have a toggle. Any other mode ignores the click.
    if (this.panel.displayMode == 4)
      this.panel.setMode4Enabled(true);
    else if (this.panel.displayMode == 3)
      this.panel.setMode3Enabled(true);
    else if (this.panel.displayMode == 5)
      this.panel.setMode5Enabled(true);
  }
}
