/*
 * A bottom-sheet dialog lists an item's filter words so the user can toggle them, with a confirm
 * button whose label shows whether any word is selected. The constructor builds the views first
 * and loads the cell's words second, because setData needs the context and recycler view that
 * initView sets. Row taps go to DislikeItemClickListener, which flips the word's selection and
 * refreshes the button text. The dialog registers on the event bus when created and unregisters on
 * dismiss. It closes itself when an orientation event with value 0 arrives while it is showing.
 */
package com.ss.android.article.base.feature.action.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.app.event.OrientationEvent;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActionHelper extends BaseDialog {
	
	/**
	 * setData fills this list with the same FilterWord objects as the caller's list, so selection
	 * flags toggled here are also visible through the cell's list.
	 */
	private List<FilterWord> items = new ArrayList<FilterWord>();
	private RecyclerView recyclerView;
	
	private ResolverDrawerLayout drawerLayout;
	
    private TextView confirmButton;
	/**
	 * Set in initView. DislikeItemClickListener reads it to pick row text colors.
	 */
	Resources resources;

	private Context activityContext;
	ActionCallback callback;
	
	private BaseListAdapter.ItemClickListener itemClickListener = new DislikeItemClickListener(this);

	public void setActionCallback(ActionCallback callback) {
		this.callback = callback;
	}
	
	public ActionHelper(Activity context, CellRef cellRef) {
		super(context, AppResources.StyleRes.detail_more_dlg);
		// Order matters: setData returns early while the context or recycler view is still null,
		// so initView must run first.
		initView(context);
		setData(cellRef.filterWords, cellRef.cellKey);
	}
	
	@SuppressLint("InflateParams")
	public void initView(Activity activity) {
		activityContext = activity;
		resources = activity.getResources();
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it becomes the dialog content; its size comes from the
		// window layout set below.
		drawerLayout = (ResolverDrawerLayout)inflater.inflate(AppResources.LayoutRes.dislike_dialog_layout, null);
		// Views must be found before the listener is attached. If the layout has no title_ok_btn,
		// confirmButton stays null and the next line throws.
		findViews();
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		setContentView(drawerLayout);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window window = getWindow();
        if (window != null) {
        	window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        	window.setGravity(Gravity.BOTTOM);
        	
	        WindowManager.LayoutParams attributes = window.getAttributes();
            // Gravity was just set to BOTTOM, so this normally holds, and the slide animation is
            // applied only in that case.
            if (attributes.gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(AppResources.StyleRes.bottom_dialog_animation);
            }
        }
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (drawerLayout != null) {
			// The drawer exists by now because the constructor already inflated it.
			drawerLayout.setOnDismissedListener(new DismissListener(this));
		}
		// Paired with the unregister in dismiss. cancel also routes through dismiss, so both close
		// paths unregister.
		EventBus.register(this);
	}
	
	private void findViews() {
		if (drawerLayout != null) {
			this.recyclerView = (RecyclerView)drawerLayout.findViewById(AppResources.IdRes.video_dislike_dialog_recycle);
			this.confirmButton = (TextView)drawerLayout.findViewById(AppResources.IdRes.title_ok_btn);
		}
	}
	
    /**
     * Flips the view's selected state and the tagged word's flag together, so the two stay in
     * step. Views without a FilterWord tag are ignored.
     */
    void toggleSelection(View view) {
		if (view != null) {
			Object object = view.getTag();
			if (object instanceof FilterWord) {
				FilterWord filterWord = (FilterWord)object;
				boolean isSelected = view.isSelected();
				view.setSelected(!isSelected);
				filterWord.isSelected = !isSelected;
			}
		}
	}
	
	void reset() {
	}

	public void dismiss() {
		EventBus.unregister(this);
		super.dismiss();
	}
    
    public void cancel() {
		dismiss();
	}
    
    /**
     * Counts selected words. For example, two of five selected gives 2 and shows the ok label;
     * with none selected the delete label is shown.
     */
    void updateConfirmText() {
		if (resources != null && confirmButton != null) {
    		int num = 0;
    		for (FilterWord filterWord: items) {
    			if (filterWord.isSelected) {
    				num++;
    			}
    		}
    		confirmButton.setText(num > 0 ? AppResources.StringRes.dislike_dlg_btn_ok : AppResources.StringRes.dislike_dlg_btn_delete);
		}
	}

	public void setData(List<FilterWord> items, String cellKey) {
		// Nothing is loaded if called before initView, with null items, or with an empty cell key;
		// the previous contents stay.
		if (activityContext != null && items != null && recyclerView != null) {
			if (StringUtils.isEmpty(cellKey)) {
				return;
			}
		} else {
			return;
		}
		if (this.items != null) {
			this.items.clear();
		} else {
			this.items = new ArrayList<FilterWord>(items.size());
		}
		// Copies references only, which is why selection changes reach the caller's FilterWord
		// objects.
		this.items.addAll(items);
		setupList();
	}
	
	private void setupList() {
		// An empty list leaves the recycler view without an adapter.
		if (items == null || items.size() == 0 || recyclerView == null) {
			return;
		}
		recyclerView.setHasFixedSize(true);
		// Each call builds a new layout manager and adapter over the current list.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		DislikeAdapter adapter = new DislikeAdapter(items);
		adapter.setItemClickListener(itemClickListener);
		recyclerView.setAdapter(adapter);
	}
	
	private static class DislikeAdapter extends BaseListAdapter<FilterWord> {

        DislikeAdapter(List<FilterWord> items) {
            super(AppResources.LayoutRes.video_dislike_dialog_item, items);
        }

        @Override
		protected void convert(FollowSectionViewHolder holder, FilterWord filterWord) {
			holder.setText(AppResources.IdRes.video_dislike_text, filterWord.name);
			// The row view is tagged with its word so toggleSelection can read it back on click.
			holder.contentView.setTag(filterWord);
		}

		@Override
		protected FollowSectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            FollowSectionViewHolder holder = super.createItemViewHolder(parent, viewType);

            // New rows start unselected. Styling runs once per created view, not on every bind.
            holder.contentView.setSelected(false);
            styleItem(holder.contentView);
            return holder;
		}

        private void styleItem(View view) {
	        Resources resources = context.getResources();
	        // The height is set from a dimension resource, so every row has the same height.
	        UIUtils.updateLayout(view, -3,
                    context.getResources()
                            .getDimensionPixelSize(AppResources.DimenRes.material_setting_horizon_height));
	        int padding = resources.getDimensionPixelSize(AppResources.DimenRes.activity_horizontal_margin);
	        view.setPadding(padding, 0, padding, 0);
	        TextView titleView = (TextView) view.findViewById(AppResources.IdRes.video_dislike_text);
	        titleView.setTextColor(resources.getColor(AppResources.ColorRes.material_black_87));
	        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
	        // This is the detail text that the click listener shows or hides; it is styled red
	        // here.
	        TextView descView = (TextView) view.findViewById(AppResources.IdRes.cancel);
	        descView.setTextColor(resources.getColor(AppResources.ColorRes.material_red));
	        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }
	}
	
	@Subscribe
	public void onOrientationChangedEvent(OrientationEvent orientationEvent) {
		// Dismisses only when the event is non-null, the activity is alive, the dialog is showing
		// and the orientation value is 0.
		if (orientationEvent != null && isActivityAlive() && isShowing() && orientationEvent.orientation == 0) {
			dismiss();
		}
	}
	
	public interface ActionCallback {
		void onAction();
	}
}
