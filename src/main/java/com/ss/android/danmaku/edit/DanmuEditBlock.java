/*
 * A horizontal input bar for danmaku with an on/off switch, a text field, and send and clear
 * buttons. A tap on the field either focuses it directly or goes through onEditClick. In
 * fullscreen, onEditClick opens an input dialog and mirrors its text back here. Otherwise it
 * focuses a hidden zero-size EditText and registers a KeyboardHeightListener that later focuses
 * the real field or scrolls the feed. setEditing pairs keyboard show/hide with pausing and
 * resuming fullscreen video and with a window-level touch hook that ends editing. The shared
 * DanmakuInputConfig holds the weak references to the video controller and list listener that
 * every helper reads.
 */
package com.ss.android.danmaku.edit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feedlist.ArticleListListener;
import com.ss.android.article.base.danmaku.input.DanmakuInputConfig;
import com.ss.android.article.base.feedlist.DanmakuManager;
import com.ss.android.article.base.feature.feed.presenter.FeedItemHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.settings.SettingsManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.utils.ViewActivityUtils;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.ui.view.WindowCallbackWrapper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.CallbackWrapper;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.danmaku.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmuEditBlock extends LinearLayout implements InputConfigHolder {
	static final boolean DEBUG = Logger.debug();
	private float downRawX, downRawY;
	/**
	 * Down time of a gesture already handed to the decor view; later events carrying it are
	 * refused here so the redispatched gesture goes elsewhere. -1 means none.
	 */
	private long lastDownTime = -1;
	/**
	 * Loaded lazily from ViewConfiguration on the first move event; -1 means not loaded yet.
	 */
	private float touchSlop = -1;
	
	SwitchCompat danmuSwitch;
	EditText editDanmu;
	ImageView sendButton;
	ImageView clearButton;
	private View disabledView;
	
	InputMethodManager inputMethodManager;
	private Runnable hideGuideRunnable;
	AppSettings settings;

	boolean fullscreen;
	/**
	 * True only when setEditing(true) itself paused a playing fullscreen video, so
	 * setEditing(false) resumes nothing the user paused.
	 */
	private boolean pausedVideo;
	Rect tempRect;
	/**
	 * Last guide text shown; the delayed hide clears the field only while its text still equals
	 * this.
	 */
	String presetText;
	DanmakuInputConfig config;
	SendDanmuListener sendDanmuListener;
	SwitchChangeListener switchChangeListener;
	/**
	 * Read by KeyboardHeightListener to check keyboard state and to unregister itself.
	 */
	WeakReference<KeyboardHelper> keyboardHelperRef;
	/**
	 * At most one listener from this block is registered: onEditClick removes the old one before
	 * adding a new one, and the listener nulls this field when it unregisters.
	 */
	KeyboardHelper.OnKeyboardHeightChangedListener keyboardListener;
	DanmakuInputDialog.InputTextListener playerListener;
	/**
	 * Kept here because TouchInterceptCallback holds its listener only weakly; non-null while the
	 * window hook is installed.
	 */
	private TouchInterceptCallback.TouchListener touchListener;
	public interface SwitchChangeListener {
	}
	
	public interface SendDanmuListener {
		void onSendDanmu(String content);
	}
	
	public DanmuEditBlock(Context context) {
		super(context);
		initView(context);
	}

	public DanmuEditBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// setup layout params
		LayoutInflater.from(context).inflate(R.layout.danmu_edit_block, this, true);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.TOP);
		setBackgroundResource(R.color.material_black_87);
		// Fixed height from a dimension resource, full parent width.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.danmu_edit_blick_height)));
		
		danmuSwitch = (SwitchCompat) findViewById(R.id.switch_danmu);
		editDanmu = (EditText) findViewById(R.id.edit_danmu);
		sendButton = (ImageView) findViewById(R.id.send_danmu);
		
		// Selected state shows the enabled send icon. The empty state set matches anything, so it
		// is added last as the fallback. The textWatcher sets the selected state while the field
		// has text.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, DrawableUtils.getDrawable(context, R.drawable.material_send_enable));
		drawable.addState(new int[] {}, DrawableUtils.getDrawable(context, R.drawable.material_send_disable));
		sendButton.setImageDrawable(drawable);
		
		clearButton = (ImageView) findViewById(R.id.clear_button);
		clearButton.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.material_ic_close_white_30));
		// Clearing also refocuses the field and enters editing, so the keyboard and outside-touch
		// hook come up.
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editDanmu.setText("");
				editDanmu.requestFocus();
				setEditing(true);
			}
		});
		
		// prepare others
		settings = ServiceManager.getService(AppSettings.class);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		config = new DanmakuInputConfig();
		
		// setup view
		KeyboardHelper.disableFocus(editDanmu);
		editDanmu.addTextChangedListener(this.textWatcher);
		editDanmu.setOnFocusChangeListener(this.focusChangeListener);
		
		// The keyboard's send action behaves like the send button. Other actions return false and
		// keep their default handling.
		editDanmu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendClickListener.onClick(v);
					return true;
				}
				return false;
			}
		});
		
		sendButton.setOnClickListener(this.sendClickListener);
		disabledView = findViewById(R.id.send_disabled_view);
		
		updateViews();
		
		// The setting is only toggled while the switch is enabled, and the checked state is then
		// read back from settings rather than assumed. If danmaku ends up off, an empty field
		// shows the preset guide again and a non-empty field is cleared.
		danmuSwitch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean valid = danmuSwitch.isEnabled();
				
				if (valid) {
					settings.toggleDanmaku();
					
					if (DEBUG) {
						Logger.d("DanmuEditBlock", "OnClickListener.onClick");
					}
					
					valid = !settings.isDanmakuOff();
					
					danmuSwitch.setChecked(valid);
					
					if (DEBUG) {
						Logger.d("DanmuEditBlock", "DanmuEditBlock.setChecked(" + valid + ")");
					}
				}
				
				if (!valid) {
					if (TextUtils.isEmpty(editDanmu.getText())) {
						showPresetGuide(presetText);
					} else {
						setInputText("");
					}
				}
			}
		});
		
		// Makes the bar consume touches on its own background.
		setClickable(true);
	}
	
	/**
	 * When the config ignores outside touches, this removes any existing hook instead. Otherwise
	 * it wraps the window callback only if it is not already a TouchInterceptCallback, so wrappers
	 * never stack. The listener ends editing on any window touch and returns false, so the touch
	 * still reaches its normal target.
	 */
	private void registerTouchListener() {
		if (config.ignoreOutsideTouch) {
			unregisterTouchListener();
		} else {
			Activity activity = ViewActivityUtils.getActivity(this);
			
			if (activity != null) {
				Window.Callback callback = activity.getWindow().getCallback();
				
				if (!(callback instanceof TouchInterceptCallback)) {
					activity.getWindow().setCallback(new TouchInterceptCallback(callback, touchListener = new TouchInterceptCallback.TouchListener() {
						
						@Override
						public boolean onTouch(MotionEvent ev) {
							setEditing(false);
							return false;
						}
					}));
					
					if (DEBUG) {
						Logger.d("DanmuEditBlock", "registerInputMethodOutsideTouchListener:" + activity.getWindow().getCallback());
					}
				}
			}
		}
	}
	
	/**
	 * The original callback is restored only while the window's current callback is still the
	 * interceptor. touchListener is cleared only when an activity is found.
	 */
	void unregisterTouchListener() {
		if (touchListener != null) {
			Activity activity = ViewActivityUtils.getActivity(this);
			
			if (activity != null) {
				Window.Callback callback = activity.getWindow().getCallback();
				
				if (callback instanceof TouchInterceptCallback) {
					activity.getWindow().setCallback(((TouchInterceptCallback) callback).getWrappedCallback());
					
					if (DEBUG) {
						Logger.d("DanmuEditBlock", "unregisterInputMethodOutsideTouchListener:" + callback);
					}
				}
				
				touchListener = null;
			}
		}
	}
	
	/**
	 * Turning on pauses a playing fullscreen video and remembers that it did, installs the
	 * outside-touch hook, then shows the keyboard. Turning off undoes this in reverse: it unhooks,
	 * hides the keyboard, and makes the field unfocusable again. It resumes video only if this
	 * block paused it and the video is still paused. The list listener is told the new state
	 * either way.
	 */
	void setEditing(boolean on) {
		if (on) {
			pausedVideo = false;
			
			if (fullscreen) {
				IVideoController controller = ActivityUtils.get(config.videoControllerRef);
				
				if (controller != null && controller.isPlaying()) {
					controller.pauseVideo();
					pausedVideo = true;
				}
			}
			
			registerTouchListener();
			inputMethodManager.showSoftInput(editDanmu, 0);
		} else {
			unregisterTouchListener();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			KeyboardHelper.disableFocus(editDanmu);
			
			if (pausedVideo) {
				if (fullscreen) {
					IVideoController controller = ActivityUtils.get(config.videoControllerRef);
					
					if (controller != null && controller.isPaused()) {
						controller.resumeVideo();
					}
				}
			}
			
			pausedVideo = false;
		}
		
		final ArticleListListener listener = ActivityUtils.get(config.listenerRef);
		
		if (listener != null) {
			listener.onVisibilityChanged(on);
		}
	}
	
	/**
	 * Does nothing without a BaseActivity or while sending is disabled, that is, while
	 * disabledView is visible.
	 */
	public void onEditClick() {
		final BaseActivity activity = 
				ActivityUtils.safeCast(ViewActivityUtils.getActivity(editDanmu), BaseActivity.class);
		
		if (activity != null && !UIUtils.isViewVisible(disabledView)) {
			if (fullscreen) {
				// Text typed in the dialog is copied into this field on every change.
				DanmakuInputDialog.showInputDialog(activity, 
						playerListener = new DanmakuInputDialog.InputTextListener() {
							
							@Override
							public void onInputTextChanged(CharSequence text) {
								setInputText(text);
							}
						}, 
						DanmuEditBlock.this);
			} else {
				final View content = activity.findViewById(android.R.id.content);
				
				if (content instanceof ViewGroup) {
					final KeyboardHelper keyboardHelper = activity.getKeyboardHelper();
					keyboardHelperRef = new WeakReference<KeyboardHelper>(keyboardHelper);
					
					// Setup only runs while the keyboard is hidden, because the listener must
					// observe the keyboard appearing.
					if (!keyboardHelper.isKeyboardShown()) {
						final View content2 = (View) editDanmu.getParent();
						final int[] tempPos = new int[2];
						content2.getLocationInWindow(tempPos);
						// Room between the top of the bar's parent and the bottom of the content
						// view. For example, content height 1920 with the parent at 1800 gives
						// 120, which the listener compares against the keyboard height.
						final int paddingBottom = content.getHeight() - ViewUtils.getRelativeTop(content, content2);
						
						keyboardHelper.removeKeyboardListener(keyboardListener);
						keyboardListener = new KeyboardHeightListener(this, paddingBottom);
						keyboardHelper.addKeyboardListener(keyboardListener);
						
						if (DEBUG) {
							Logger.d("DanmuEditBlock", "OnEditClickListener.onClick: register keyboard listener = " + keyboardListener);
						}
						
						// a hidden EditText takes the focus so that the keyboard pops up
						EditText focusHookEdit = (EditText) activity.findViewById(R.id.danmaku_focus_hook_edit_text);
						
						// The hook is created once per activity and found again by id. Zero size
						// and zero alpha keep it invisible.
						if (focusHookEdit == null) {
							focusHookEdit = new EditText(BaseApplication.getInstance());
							focusHookEdit.setId(R.id.danmaku_focus_hook_edit_text);
							focusHookEdit.setAlpha(0);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
							
							if (content instanceof LinearLayout) {
								((ViewGroup) content).addView(focusHookEdit, 0, params);
							} else {
								((ViewGroup) content).addView(focusHookEdit, params);
							}
						}
						
						KeyboardHelper.focusEditText(focusHookEdit);
					}
				}
			}
		}
	}
	
	public void setEditContent(String editText) {
		setInputText(editText);
	}
	
	/**
	 * Returns true when the guide text was placed in the field. It returns false if the field
	 * already has text or sending is disabled. It also returns false for an empty text, and then
	 * clears the field.
	 */
	public boolean showPresetGuide(String text) {
		if (TextUtils.isEmpty(editDanmu.getText()) && !UIUtils.isViewVisible(disabledView)) {
			if (TextUtils.isEmpty(text)) {
				setInputText("");
				
				return false;
			}
			
			presetText = text;
			setInputTextAnimated(text);
			
			final IVideoController controller = ActivityUtils.get(config.videoControllerRef);
			final ArticleListListener listener = ActivityUtils.get(config.listenerRef);
			// Guide type 2 is what later makes getMobClickObject report have_guid 1 and the preset
			// guide type.
			config.setGuideType(getGroupId(), 2);
			AppLog.onEvent("danmaku_guid_show", "group_id", String.valueOf(getGroupId()), "position", isListMode() ? "list" : "detail", "guid_type", "perset_word");
			
			// One runnable is reused across calls. It clears the field 15 seconds later only if
			// the user has not changed the preset text.
			if (hideGuideRunnable == null) {
				hideGuideRunnable = new Runnable() {
					
					@Override
					public void run() {
						if (TextUtils.equals(editDanmu.getText(), presetText)) {
							setInputText("");
						}
					}
				};
			}
			
			postDelayed(CallbackWrapper.wrap(hideGuideRunnable), 15 * 1000);
			
			if (controller != null && listener != null) {
				final Article article = controller.getArticle();
				final boolean fromList = controller.isAtList();
				
				// The popup tip stops once it has been shown twice or if the article is
				// unsupported. The method still returns true because the text was set.
				if (settings.getPresetGuideShowCount() >= 2 || 
						!ServiceManager.getService(DanmakuManager.class).supportsArticle(article)) {
					return true;
				}
				
				final DanmakuGuideView guide = new DanmakuGuideView(getContext());
				guide.setId(R.id.danmaku_first_guide);
				guide.setupForPreset(getResources().getString(R.string.danmaku_preset_text_tips));
				guide.setReportTime(article.mGroupId)
					.setFromList(fromList)
					.setArrowPosition(Gravity.TOP, 0).setAutoHide(true).setDismissDelay(2800);
				
				// In the list, the tip gets a translucent light background and 30dp of extra top
				// padding.
				if (fromList) {
					guide.setBackgroundColor(0xB2FAFAFA);
					ViewUtils.updatePadding(guide,
							-3,
							guide.getPaddingTop() + ViewUtils.dpToPx(30.0F),
							-3,
							-3);
				}
				
				// The show animation and the show count only apply when the listener accepted the
				// tip view.
				if (listener.onArticleLongClick(guide, article)) {
					ViewAnimator.createShowAnimator(guide, 400).start();
					settings.increasePresetGuideShowCount();
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Top padding starts at the field's full height and animates to 0 over 400 ms, so the new text
	 * slides up into view. For a 40px field, the padding runs 40 down to 0.
	 */
	private void setInputTextAnimated(CharSequence text) {
		final int height = editDanmu.getHeight();
		ValueAnimator anim = ValueAnimator.ofInt(height, 0);
		
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewUtils.updatePadding(editDanmu,
						-3,
						(Integer) animation.getAnimatedValue(),
						-3,
						-3);
			}
		});
		ViewUtils.updatePadding(editDanmu,
				-3,
				height,
				-3,
				-3);
		setInputText(text);
		anim.setDuration(400).start();
	}
	
	@Override
	public void setConfig(DanmakuInputConfig config) {
		// A null config is replaced by a default one. Focus and the touch hook are adjusted at
		// once to match the new flags.
		this.config = config == null ? new DanmakuInputConfig() : config;
		
		if (this.config.alwaysFocusable) {
			KeyboardHelper.enableFocus(editDanmu);
		}
		
		if (this.config.ignoreOutsideTouch) {
			unregisterTouchListener();
		}
	}
	
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		
		// Leaving fullscreen closes any open input dialog, since that dialog is only used in
		// fullscreen.
		if (!this.fullscreen) {
			DanmakuInputDialog.dismissCurrent();
		}
	}
	
	EditText getInputEditTxt() {
		return editDanmu;
	}
	
	/**
	 * Puts the caret after the new text; an empty or null text puts it at 0.
	 */
	public void setInputText(CharSequence text) {
		editDanmu.setText(text);
		editDanmu.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
	}
	
	/**
	 * This accessor and the three after it return false or 0 once the controller is gone or, for
	 * the group id, has no article.
	 */
	public boolean isListMode() {
		IVideoController controller = ActivityUtils.get(config.videoControllerRef);
		return controller != null ? controller.isAtList() : false;
	}
	
	public long getGroupId() {
		IVideoController controller = ActivityUtils.get(config.videoControllerRef);
		return controller != null && controller.getArticle() != null ? controller.getArticle().mGroupId : 0;
	}
	
	public int getVideoPct() {
		IVideoController controller = ActivityUtils.get(config.videoControllerRef);
		return controller != null ? controller.getProgressPercent() : 0;
	}
	
	public long getVideoTime() {
		IVideoController controller = ActivityUtils.get(config.videoControllerRef);
		return controller != null ? controller.getCurrentPlayPosition() : 0;
	}
	
	/**
	 * A JSONException is only printed, so the caller gets whatever fields were set before it.
	 */
	JSONObject getMobClickObject() {
		final JSONObject o = new JSONObject();
		
		try {
			o.put("position", isListMode() ? "list" : "detail");
			o.put("video_time", getVideoTime());
			o.put("video_pct", getVideoPct());
			final int guidType = config.getGuideType();
			o.put("have_guid", guidType > 0 ? 1 : 0);
			
			if (guidType == 2) {
				o.put("guid_type", "perset_word");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return o;
	}
	
	public void setSwitchChangeListener(SwitchChangeListener switchChangeListener) {
		this.switchChangeListener = switchChangeListener;
	}
	
	public void setSendDanmuListener(SendDanmuListener sendDanmuListener) {
		this.sendDanmuListener = sendDanmuListener;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		// Settings may change while hidden, so the views resync each time the bar becomes visible.
		if (visibility == View.VISIBLE) {
			updateViews();
		}
	}
	
	void updateViews() {
		boolean on = !settings.isDanmakuOff();
		
		if (on != danmuSwitch.isChecked()) {
			danmuSwitch.setChecked(on);
		}
		
		// A missing danmaku config counts as sending enabled. disabledView is shown exactly when
		// the send button and field are hidden.
		boolean enabled = SettingsManager.getInstance().getAppSettings().danmakuConfig == null
				|| SettingsManager.getInstance().getAppSettings().danmakuConfig.sendEnabled;
		UIUtils.setViewVisibility(disabledView, enabled ? View.GONE : View.VISIBLE);
		UIUtils.setViewVisibility(sendButton, enabled ? View.VISIBLE : View.GONE);
		UIUtils.setViewVisibility(editDanmu, enabled ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only acts while the list is playing and the controller's article is shown in the list
	 * outside fullscreen.
	 */
	void scrollPlayingItemToTop() {
		final ArticleListListener listener = ActivityUtils.get(config.listenerRef);
		
		if (listener != null && listener.isPlaying()) {
			final RecyclerView recyclerView = listener.getRecyclerView();
			
			if (recyclerView != null) {
				final IVideoController controller = ActivityUtils.get(config.videoControllerRef);
				
				if (controller != null) {
					final Object article = controller.getArticle();
					
					if (article != null && controller.isAtList() && !controller.isFullScreen()) {
						final int count = recyclerView.getChildCount();
						RecyclerView.ViewHolder holder = null;
						
						// The playing row is found by identity between the holder's cell article
						// and the controller's article. holder is reset after each miss, so it is
						// non-null after the loop only on a match.
						for (int i = 0; i < count; i++) {
							View child = recyclerView.getChildAt(i);
							holder = recyclerView.getChildViewHolder(child);
							
							if (holder instanceof FeedItemHolder) {
								CellRef ref = ((FeedItemHolder) holder).getItem();
								
								if (ref != null && ref.article == article) {
									break;
								}
							}
							
							holder = null;
						}
						
						if (holder != null) {
							final int movedDelta = holder.itemView.getTop();
							// Only rows partly above the top are moved. A top of -120 scrolls by
							// -120; a top of 0 or more scrolls by 0.
							final int scrollY = movedDelta >= 0 ? 0 : movedDelta;
							recyclerView.smoothScrollBy(0, scrollY);
							
							if (DEBUG) {
								Logger.d("DanmuEditBlock", "DanmuEditBlock.feedPlayingItemScrollToTop: scrollY = " + scrollY);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bool;
		final int action = MotionEventCompat.getActionMasked(ev);
		
		// With alwaysFocusable, each new gesture re-enables focus and nothing is intercepted.
		if (config.alwaysFocusable) {
			if (action == MotionEvent.ACTION_DOWN) {
				KeyboardHelper.enableFocus(editDanmu);
			}
			
			bool = super.dispatchTouchEvent(ev);
		} else {
			final long downTime = ev.getDownTime();
			
			// The same gesture comes back through the decor view after a handoff. Refusing it here
			// lets other views take it.
			if (lastDownTime == downTime) {
				bool = false;
			} else {
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downRawX = ev.getRawX();
						downRawY = ev.getRawY();
						final IVideoController controller = ActivityUtils.get(config.videoControllerRef);
						final boolean listMode = controller != null ? controller.isAtList() : false;
						
						boolean visible = false;
						BaseActivity activity2 = ActivityUtils.safeCast(
								ViewActivityUtils.getActivity(DanmuEditBlock.this),
								BaseActivity.class);
						KeyboardHelper keyboardHelper;
						
						if (activity2 != null) {
							keyboardHelper = activity2.getKeyboardHelper();
							visible = keyboardHelper.isKeyboardShown();
						}
						
						// a tap opens the editor instead of focusing the input directly
						if (!visible && listMode || fullscreen) {
							KeyboardHelper.disableFocus(editDanmu);
							editDanmu.setOnClickListener(editClickListener);
						} else {
							KeyboardHelper.enableFocus(editDanmu);
							editDanmu.setOnClickListener(null);
						}
						
						bool = super.dispatchTouchEvent(ev);
						break;
					case MotionEvent.ACTION_MOVE:
						final float x = ev.getRawX(), y = ev.getRawY();
						
						if (touchSlop < 0) {
							touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
						}
						
						// Once the finger moves past the touch slop, the children get a cancel.
						// The gesture then restarts as a down at the raw position on the decor
						// view, so views behind the bar can scroll, and this view returns false.
						// Errors from that redispatch are ignored.
						if (Math.abs(x - downRawX) >= touchSlop
								|| Math.abs(y - downRawY) >= touchSlop) {
							final Activity activity = ViewActivityUtils.getActivity(this);
							
							if (activity != null) {
								// hand the rest of the gesture over to the window
								ev.setAction(MotionEvent.ACTION_CANCEL);
								super.dispatchTouchEvent(ev);
								
								lastDownTime = downTime;
								ev.setAction(MotionEvent.ACTION_DOWN);
								ev.setLocation(x, y);
								
								try {
									activity.getWindow().getDecorView().dispatchTouchEvent(ev);
								} catch (Throwable e) {
								}
								
								bool = false;
							} else {
								bool = super.dispatchTouchEvent(ev);
							}
						} else {
							bool = super.dispatchTouchEvent(ev);
						}
						
						break;
					default:
						bool = super.dispatchTouchEvent(ev);
						break;
				}
			}
		}
		
		return bool;
	}
	
	@Override
	public DanmakuInputConfig getConfig() {
		return config;
	}
	
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			sendButton.setSelected(!TextUtils.isEmpty(s));
		}
	};
	
	private OnClickListener sendClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The text is passed even when empty; the listener decides what to send.
			if (sendDanmuListener != null) {
				sendDanmuListener.onSendDanmu(editDanmu.getText().toString());
			}
		}
	};
	
	private OnClickListener editClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onEditClick();
		}
	};
	
	/**
	 * Wraps a window callback and offers each window touch to a weakly held listener first. The
	 * touch is consumed only if the listener returns true; otherwise it goes to the wrapped
	 * callback.
	 */
	static class TouchInterceptCallback extends WindowCallbackWrapper {
		public interface TouchListener {
			boolean onTouch(MotionEvent ev);
		}
		
		private WeakReference<TouchListener> listenerRef;
		
		public TouchInterceptCallback(Window.Callback callback, TouchListener listener) {
			super(callback);
			this.listenerRef = new WeakReference<TouchListener>(listener);
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			final TouchListener listener = ActivityUtils.get(listenerRef);
			
			return (listener != null && listener.onTouch(ev)) || super.dispatchTouchEvent(ev); 
		}
	}
	
    /**
     * Returns null for a null source. Otherwise it builds a fresh view on the same context and
     * carries over the listeners, the fullscreen flag and the result of config.copy(). Field text
     * and keyboard listeners are not carried over.
     */
    public static DanmuEditBlock copyOf(DanmuEditBlock source) {
    	DanmuEditBlock target = source == null
    			? null : new DanmuEditBlock(source.getContext());
    	
    	if (target != null) {
    		target.switchChangeListener = source.switchChangeListener;
    		target.sendDanmuListener = source.sendDanmuListener;
    		target.fullscreen = source.fullscreen;
    		target.config = source.config.copy();
    	}
    	
    	return target;
    }
}
