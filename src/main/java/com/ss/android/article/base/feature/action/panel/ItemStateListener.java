/*
 * Handles taps on the rows of the report dialog, either switching the dialog to free-text input or
 * toggling a row's selected look. It shares the dialog's static selectedOptions set with the
 * dialog.
 */
package com.ss.android.article.base.feature.action.panel;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.newmedia.activity.report.ReportOption;

/**
 * Click handler for panel option rows. Only views whose tag is a ReportOption react; other clicks are
 * ignored.
 */
class ItemStateListener implements BaseListAdapter.ItemClickListener
{
  final ReportDialog panel;

  ItemStateListener(ReportDialog panel)
  {
    this.panel = panel;
  }

  @Override
  public void onItemClick(View view, int position)
  {
    TextView dislikeText = (TextView)view.findViewById(AppResources.id.video_dislike_text);
    TextView cancelView = (TextView)view.findViewById(AppResources.id.cancel);
    if ((view.getTag() instanceof ReportOption))
    {
      // Option id 0 stands apart from the others: it drops every choice made so far and switches
      // the dialog to text input.
      if (((ReportOption)view.getTag()).id == 0)
      {
        ReportDialog.selectedOptions.clear();
        this.panel.showInputMode();
      }
      else
      {
        // The row's selected state is read before toggleOption flips it. An unselected row is
        // dimmed to the 38% black and shows its cancel view (VISIBLE); a selected row returns to
        // 87% black and hides the cancel view (GONE).
        if (!view.isSelected())
        {
          dislikeText.setTextColor(this.panel.getContext().getColor(AppResources.color.material_black_38));
          cancelView.setVisibility(0);
        }
        else
        {
          dislikeText.setTextColor(this.panel.getContext().getColor(AppResources.color.material_black_87));
          cancelView.setVisibility(8);
        }
        this.panel.toggleOption(view);
      }
    }
  }
}
