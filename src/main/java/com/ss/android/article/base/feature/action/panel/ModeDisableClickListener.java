/*
 * Routes a click to the dialog's item (mode 3), user (mode 4) or ad (mode 5) report submission
 * with false, and ignores any other mode.
 */
package com.ss.android.article.base.feature.action.panel;

import android.view.View;

class ModeDisableClickListener
  implements View.OnClickListener
{
  final ReportDialog panel;

  ModeDisableClickListener(ReportDialog panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View view)
  {
    if (this.panel.mode == 3)
      this.panel.submitItemReport(false);
    else if (this.panel.mode == 4)
      this.panel.submitUserReport(false);
    else if (this.panel.mode == 5)
      this.panel.submitAdReport(false);
  }
}
