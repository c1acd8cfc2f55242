/*
 * Shows a dialog with three clarity choices, whose labels come from a string-array resource, and
 * marks as selected the row whose index matches the clarity passed in. Each row gets its own click
 * listener built around this dialog. The caller's listener is kept in a package-visible field, so
 * other classes in this package can reach it.
 */
package com.ss.android.article.base.feature.action.clarity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.ripple.compat.ThemeUtils;

public class ClarityDialog extends BaseDialog {
	
	private int selectedClarity;
	DialogInterface.OnClickListener clickListener;

	public ClarityDialog(Activity activity, int selectedClarity, DialogInterface.OnClickListener clickListener) {
		super(activity);
		this.selectedClarity = selectedClarity;
		this.clickListener = clickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
        // Without a window there is nothing to lay out, so the dialog closes itself and skips all
        // view setup.
        if (window == null) {
        	dismiss();
            return;
        }
        
        setContentView(AppResources.LayoutRes.layout_choose_video_clarity);
        setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(ThemeUtils.getResId(AppResources.ColorRes.material_default_window_bg));
        
		// The three rows below read indexes 0, 1 and 2, so the array needs at least three entries
		// or the label assignments throw.
		String[] texts = getContext().getResources().getStringArray(AppResources.ArrayRes.video_clarity_choices);
		
		TextView hdTextView = (TextView) findViewById(AppResources.IdRes.video_clarity_hd);
		hdTextView.setText(texts[0]);
		hdTextView.setOnClickListener(new HdClickListener(this));
		
		TextView fluencyTextView = (TextView) findViewById(AppResources.IdRes.video_clarity_fluency);
		fluencyTextView.setText(texts[1]);
		fluencyTextView.setOnClickListener(new FluencyClickListener(this));
		
		TextView fastTextView = (TextView) findViewById(AppResources.IdRes.video_clarity_fast);
		fastTextView.setText(texts[2]);
		fastTextView.setOnClickListener(new FastClickListener(this));
		
		// Value 0 marks the first row, 1 the second and 2 the third. Any other value, such as -1,
		// leaves every row unselected.
		switch (selectedClarity) {
		case 0:
			hdTextView.setSelected(true);
			break;
		case 1:
			fluencyTextView.setSelected(true);
			break;
		case 2:
			fastTextView.setSelected(true);
			break;

		default:
			break;
		}
	}
	
}
