/*
 * A bottom-sheet report dialog shows report reasons chosen by mode, lets the user toggle them or
 * type a note, and submits a report for an article, a post or an ad on a background thread.
 * Constructors set the mode and target ids and load the options. onCreate inflates the layout,
 * builds the list and wires the buttons and the text watcher. Selections live in a static map
 * shared by all instances, which is cleared whenever a dialog is constructed. The report thread
 * answers through a weak handler, and the result message shows a toast and closes the dialog.
 */
package com.ss.android.article.base.feature.action.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.event.OrientationEvent;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.user.social.ReportThread;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.model.ItemId;
import com.ss.android.newmedia.activity.report.ReportOption;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class ReportDialog extends BaseDialog implements WeakHandler.MessageCallback {
	
	private List<ReportOption> reportOptions;
	
	View mainLayout;
	/**
	 * The note field. Its trimmed text is sent as the suggestion only while the field is visible
	 * and not blank.
	 */
	TextView shareText;
	View rootView;
	Resources resources;
	
	private View dividerView;
	private TextView publishButton;
	private TextView confirmButton;
	
	private Context activity;
	/**
	 * A value of 1 is logged as "list"; any other value is logged as "detail".
	 */
	private int position;
	private Article article;
	private long postId;
	private long commentId;
	
	private long groupId;
	private long updateId;
	
	private AdModel adModel;
	private String logTag;
	
	/**
	 * Receives the report threads' result messages and passes them to handleMessage.
	 */
	private WeakHandler handler = new WeakHandler(this);
	InputMethodManager inputMethodManager;
	
	private BaseListAdapter.ItemClickListener itemClickListener = new ItemStateListener(this);
	
	private View.OnClickListener confirmClickListener = new ModeDisableClickListener(this);
	
	/**
	 * Selects the option list in initReportOptions. The article constructor takes it from source,
	 * the post constructor sets 4 and the ad constructor sets 5.
	 */
	int mode;
	/**
	 * Ids sent with the report. Null until collectSelectedIds assigns it.
	 */
	private Integer[] selectedIds;
	/**
	 * Static, so every dialog instance shares the same selections, keyed by option id.
	 * initReportOptions clears it on each construction.
	 */
	static WeakHashMap<Integer, Object> selectedOptions = new WeakHashMap<Integer, Object>();

	public ReportDialog(Activity context, Article article, int position, int source, String logTag) {
		super(context, AppResources.StyleRes.detail_more_dlg);
		this.activity = context;
		this.position = position;
		this.article = article;
		this.mode = source;
		this.logTag = logTag;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initReportOptions();
	}
	
	public ReportDialog(Activity context, long postId, long commentId, long groupId, long updateId) {
		super(context, AppResources.StyleRes.detail_more_dlg);
		this.activity = context;
		this.mode = 4;
		this.postId = postId;
		this.commentId = commentId;
		this.groupId = groupId;
		this.updateId = updateId;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initReportOptions();
	}
	
	public ReportDialog(Activity context, AdModel adModel, int position, String logTag) {
		super(context, AppResources.StyleRes.detail_more_dlg);
		this.activity = context;
		this.position = position;
		this.adModel = adModel;
		this.mode = 5;
		this.logTag = logTag;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initReportOptions();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflated without a parent because it becomes the content view. setContentView must come
		// before setupRecycler and initViews, which look views up by id.
		View contentView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
		setContentView(contentView);
		if (contentView instanceof ResolverDrawerLayout) {
			((ResolverDrawerLayout)contentView).setOnDismissedListener(new ReportDismissListener(this));
		}
		if (getWindow() != null) {
			// Lets the window resize when the keyboard opens for the note field.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		resources = activity.getResources();
		setupRecycler();
		initViews();
		
		Window window = getWindow();
        if (window != null) {
        	window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        	window.setGravity(Gravity.BOTTOM);
        	
	        WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes.gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(AppResources.StyleRes.bottom_dialog_animation);
            }
        }
        // Paired with the unregister in dismiss.
        EventBus.register(this);
	}
	
	private void setupRecycler() {
		// Without options the recycler view gets no adapter.
		if (reportOptions == null || reportOptions.size() == 0) {
			return;
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.IdRes.video_report_dialog_recycle);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		ReportAdapter adapter = new ReportAdapter(reportOptions);
		adapter.setItemClickListener(itemClickListener);
		recyclerView.setAdapter(adapter);
	}

	void submitItemReport(boolean showInput) {
		// Article reports need an article with non-negative ids. Otherwise nothing is sent and the
		// dialog stays open.
		if (article == null || article.mItemId < 0 || article.mGroupId < 0) {
			return;
		}
		// Outside input mode with nothing selected, this dismisses the dialog and leaves
		// selectedIds unchanged (null after construction), so the check below stops the
		// submission.
		collectSelectedIds(showInput);
		if (selectedIds != null) {
			JSONObject extraObj = new JSONObject();
			try {
				if (position == 1) { // 1 fromList
					extraObj.put("position", "list");
				} else {
					extraObj.put("position", "detail");
				}

				// Selected ids are joined with commas; for example ids 2 and 5 become "2,5".
				extraObj.put("tip_off_reason", TextUtils.join(",", selectedIds));
			} catch (Exception e) {
				e.printStackTrace();
			}
			EventLogger.onEvent(activity, "tip_off", logTag + "_done", article.mGroupId, 0L, extraObj);

			// Uses the article's button-ad id when it is positive, else -1.
			long adId = (article.mBaseBtnAd != null && article.mBaseBtnAd.mId > 0) ? article.mBaseBtnAd.mId : -1L;
			String suggestion = null;
			// Trimmed note text, for example "  spam " becomes "spam". Blank or hidden input sends
			// null.
			if (shareText != null && shareText.getVisibility() == View.VISIBLE && !"".equals(shareText.getText().toString().trim())) {
				suggestion = shareText.getText().toString().trim();
			}

			// This is the panel-package ReportThread, not the imported social one used for post
			// reports below.
			new com.ss.android.article.base.feature.action.panel.ReportThread(activity, handler, selectedIds, suggestion, new ItemId(article.mGroupId, article.mItemId, article.mAggrType),
					"", adId, article.mVid).start();
		}
	}

	void submitUserReport(boolean showIme) {
		collectSelectedIds(showIme);
		if (selectedIds != null) {
            String suggestion = null;
            if (shareText != null && shareText.getVisibility() == View.VISIBLE && !"".equals(shareText.getText().toString().trim())) {
                suggestion = shareText.getText().toString().trim();
            }
			// A post report uses the imported ReportThread built with the post id. The group,
			// comment and update ids are set on it before start.
			ReportThread thread = new ReportThread(activity, handler, selectedIds, suggestion, postId);
			thread.groupId = groupId;
			thread.commentId = commentId;
			thread.updateId = updateId;
			thread.start();
		}
	}
	
	void submitAdReport(boolean showIme) {
		collectSelectedIds(showIme);
		// With no ad model or no collected ids, this falls back to the article report path.
		if (selectedIds != null && adModel != null) {
			JSONObject extraObj = JsonUtils.append(JsonUtils.build("position", position == 1 ? "list" : "detail"),
					new String[]{"tip_off_reason", TextUtils.join(",", selectedIds)});
			EventLogger.onEvent(activity, "tip_off", logTag + "_done", adModel.mId, 0L, extraObj);
			long adId = adModel.mId;
			String suggestion = null;
			if (shareText != null && shareText.getVisibility() == View.VISIBLE && !"".equals(shareText.getText().toString().trim())) {
				suggestion = shareText.getText().toString().trim();
			}
			// The ad id fills the item id with zero item and aggregate values, and is also sent as
			// the ad id.
			new com.ss.android.article.base.feature.action.panel.ReportThread(activity, handler, selectedIds, suggestion, new ItemId(adModel.mId, 0, 0), "", adId, adModel.mVideoId)
            	.start();
		} else {
			submitItemReport(showIme);
		}
	}
	
	/**
	 * Switches to note input: hides the option list, shows the input area, focuses the field and
	 * opens the keyboard.
	 */
	void showInputMode() {
		UIUtils.setViewVisibility(mainLayout, View.GONE);
		UIUtils.setViewVisibility(rootView, View.VISIBLE);
		if (shareText != null) {
			shareText.requestFocus();
			inputMethodManager.showSoftInput(shareText, 0);
		}
	}
	
	private void collectSelectedIds(boolean showIme) {
		// In input mode the ids are always the single value 0, matching the option row with id 0.
		// Otherwise the map's keys are copied; for example, selected 3 and 7 give a two-element
		// array in map iteration order.
		Integer[] ids = {0};
		if (!showIme) {
			if (selectedOptions.size() == 0) {
				dismiss();
				return;
			}
			ids = new Integer[selectedOptions.size()];
			int i = 0;
			Iterator<Map.Entry<Integer, Object>> iterator = selectedOptions.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Object> entry = iterator.next();
				ids[i] = entry.getKey();
				i ++;
			}
		}
		selectedIds = ids;
	}
	
	private void initViews() {
		mainLayout = findViewById(AppResources.IdRes.main_layout);
		confirmButton = (TextView) findViewById(AppResources.IdRes.confirm_btn);
		confirmButton.setOnClickListener(confirmClickListener);
		dividerView = findViewById(AppResources.IdRes.divider);
		rootView = findViewById(AppResources.IdRes.material_root_view);
		publishButton = (TextView) findViewById(AppResources.IdRes.material_publish_btn);
		publishButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableUtils.getTintedDrawable(activity, AppResources.DrawableRes.material_detail_send_comment), null);
		shareText = (EditText) findViewById(AppResources.IdRes.material_ss_share_text);
		publishButton.setEnabled(false);
		publishButton.setOnClickListener(new ModeEnableClickListener(this));
		shareText.addTextChangedListener(new ReportTextWatcher(this));
	}
	
	private void initReportOptions() {
		selectedIds = null;
		// Clearing here drops selections and ids left over from any earlier dialog, because the
		// map is static.
		selectedOptions.clear();
		// Only 3 (detail), 4 (feed) and 5 (user) load a list. Any other mode leaves the options
		// null, so no list is shown.
		switch (mode) {
		case 3:
			reportOptions = AppData.getInstance().getReportListDetail();
			break;

		case 4:
			reportOptions = AppData.getInstance().getReportListFeed();
			break;
			
		case 5:
			reportOptions = AppData.getInstance().getReportListUser();
			break;	
		default:
			break;
		}
	}
	
	void onTextChanged() {
		updateSubmitState();
	}
	
	private void updateSubmitState() {
		String text = shareText.getText().toString().trim();
		boolean enabled;
		// Publish is enabled only for non-blank text; for example "   " keeps it disabled.
		enabled = text.length() > 0;
		
		publishButton.setEnabled(enabled);
	}

	/**
	 * Flips the row's selected state and adds or removes its option id in the shared map. The
	 * confirm label reads finish while any option is selected and cancel otherwise.
	 */
	void toggleOption(View view) {
		if (view != null) {
			Object object = view.getTag();
			if (object instanceof ReportOption) {
				ReportOption reportOption = (ReportOption) object;
				boolean isSelected = view.isSelected();
				view.setSelected(!isSelected);
				if (isSelected) {
					selectedOptions.remove(reportOption.id);
				} else {
					selectedOptions.put(reportOption.id, object);
				}
				if (confirmButton != null) {
					confirmButton.setText(selectedOptions.size() > 0 ? AppResources.StringRes.finish : AppResources.StringRes.cancel);
				}
			}
		}
	}
	
	private class ReportAdapter extends BaseListAdapter<ReportOption> {

        ReportAdapter(List<ReportOption> items) {
            super(AppResources.LayoutRes.video_dislike_dialog_item, items);
        }

        @Override
		protected void convert(FollowSectionViewHolder holder, ReportOption reportOption) {
			holder.setText(AppResources.IdRes.video_dislike_text, reportOption.label);
			holder.contentView.setTag(reportOption);
			TextView textView = (TextView) holder.contentView.findViewById(AppResources.IdRes.video_dislike_text);
			textView.setIncludeFontPadding(false);
			// The option with id 0 is shown as the entry into text input: its label is replaced by
			// a string resource and it gets a trailing chevron.
			if (reportOption.id == 0) {
				holder.setText(AppResources.IdRes.video_dislike_text,
						context.getResources().getString(AppResources.StringRes.report_to_input));
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						DrawableUtils.getTintedDrawable(context, ThemeUtils.getResId(AppResources.DrawableRes.material_ic_chevron_right)), null);
				textView.setCompoundDrawablePadding((int) UIUtils.dip2Px(context, 4));
			}
		}

		@Override
		protected FollowSectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            FollowSectionViewHolder holder = super.createItemViewHolder(parent, viewType);

            holder.contentView.setSelected(false);
            styleItem(holder.contentView);
            return holder;
		}

        private void styleItem(View view) {
	        Resources resources = context.getResources();
	        UIUtils.updateLayout(view, -3,
                    context.getResources()
                            .getDimensionPixelSize(AppResources.DimenRes.material_setting_horizon_height));
	        int padding = resources.getDimensionPixelSize(AppResources.DimenRes.activity_horizontal_margin);
	        view.setPadding(padding, 0, padding, 0);
	        TextView titleView = (TextView) view.findViewById(AppResources.IdRes.video_dislike_text);
	        titleView.setTextColor(resources.getColor(AppResources.ColorRes.material_black_87));
	        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
	        TextView descView = (TextView) view.findViewById(AppResources.IdRes.cancel);
	        descView.setTextColor(resources.getColor(AppResources.ColorRes.material_red));
	        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }
	}

	@Override
	public void dismiss() {
		EventBus.unregister(this);
		super.dismiss();
	}

	@Override
	public void handleMessage(Message msg) {
		// The keyboard is hidden for every message before the message is handled.
		if (inputMethodManager != null && rootView != null) {
			inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
		// 1034 shows the success toast and 1035 the failure toast, and both dismiss the dialog.
		// Other messages are ignored.
		switch (msg.what) {
		case 1034:
			UIUtils.displayToast(activity, AppResources.StringRes.toast_report_ok);
			dismiss();
			break;

		case 1035:
			UIUtils.displayToast(activity, AppResources.StringRes.toast_report_fail);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Subscribe
	public void onOrientationChangedEvent(OrientationEvent orientationEvent) {
		// Closes only when the event is non-null, the activity is alive, the dialog is showing and
		// the orientation value is 0.
		if (orientationEvent != null && isActivityAlive() && isShowing() && orientationEvent.orientation == 0) {
			dismiss();
		}
	}
	
	private int getLayoutRes() {
		return AppResources.LayoutRes.video_report_dialog;
	}
}
