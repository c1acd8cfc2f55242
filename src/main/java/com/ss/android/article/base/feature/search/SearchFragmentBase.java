/*
 * Base for the search screen fragment. It wires the autocomplete search input, its suggestion
 * drop-down, the keyboard and the buttons, and turns picks and submits into searches and analytics
 * events. onCreateView finds the views and onActivityCreated reads the arguments and installs the
 * listeners, so helpers that touch searchInput need both to have run. doSearch saves the word to
 * history, calls the onBeforeSearch hook and closes the keyboard. Web display, text-change
 * handling and result loading are left to subclasses through empty hooks such as showWebView and
 * onTextChanged.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.reflect.Reflect;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.web.ArticleWebFragment;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.feed.activity.BaseArticleListFragment;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.search.model.SuggestionResult;
import com.ss.android.common.app.DragLayoutHost;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.model.ItemId;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.newmedia.browser.DismissCallback;
import com.ss.android.newmedia.browser.WeakDismissListener;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.ThemeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchFragmentBase extends BaseArticleListFragment
        implements WeakHandler.IHandler, SearchSuggestionAdapter.OnSuggestionActionListener {

    /**
     * A handler built on this fragment; its messages arrive in handleMsg.
     */
    protected WeakHandler handler = new WeakHandler(this);

    /**
     * Reset to true in onActivityCreated and cleared by the next onResume.
     */
    protected boolean pendingFocus = true;

    /**
     * A copy of from taken from the arguments in onActivityCreated.
     */
    protected String sourceFrom;
    protected String keyword = null;
    /**
     * restoreKeyword sets this from keyword, and buildSearchUrl encodes it. Without it
     * buildSearchUrl returns null.
     */
    protected String currentKeyword;
    protected String lastKeyword;
    protected String from = null;
    protected long groupId;
    protected long itemId;
    protected int aggrType;

    protected View searchLayout;

    protected View searchBgLayout;

    protected boolean hasSearched = false;

    protected SSAutoCompleteTextView searchInput;
    protected ImageView backButton;
    protected TextView rightButton;
    protected ImageView cancelButton;

    protected SearchSuggestionAdapter suggestionAdapter;

    protected InputMethodManager inputMethodManager;

    /**
     * Read from the new_arch argument, and false when that argument is absent.
     */
    protected boolean newArch = false;

    private View titleBarDivider;
    /**
     * The clear-history dialog receives this callback wrapped in a WeakDismissListener, and this
     * field holds the callback from the fragment.
     */
    protected DismissCallback dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base list fragment inflates the layout. This method only looks up the search views
        // in it, so the layout must contain these ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        searchBgLayout = view.findViewById(R.id.search_bg_layout);

        titleBarDivider = view.findViewById(R.id.title_bar_divider);

        searchLayout = view.findViewById(R.id.search_layout);
        searchInput = (SSAutoCompleteTextView) view.findViewById(R.id.search_input);
        // 通过反射让下拉框始终可见
        try {
            // Any failure, such as the method not being found, is swallowed, and the input keeps
            // its default drop-down behaviour.
            Reflect reflect = Reflect.on(searchInput);
            reflect.call("setDropDownAlwaysVisible", new Class[]{Boolean.class}, Boolean.TRUE);
        } catch (Throwable e) { }
        cancelButton = (ImageView) view.findViewById(R.id.cancel_search);
        backButton = (ImageView) view.findViewById(R.id.btn_search);
        rightButton = (TextView) view.findViewById(R.id.right_btn_search);
        return view;
    }

    /**
     * Returns 0 here and is meant to be overridden. The value feeds the suggestion adapter, the
     * history save in doSearch and the empty-cancel check in ClearConfirmListener.
     */
    protected int getHistoryCount() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fields are cleared first so that a missing arguments bundle leaves keyword, from and
        // groupId empty rather than stale. itemId and aggrType are not cleared.
        keyword = null;
        from = null;
        groupId = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            from = bundle.getString("from");
            sourceFrom = from;
            groupId = bundle.getLong("group_id");
            itemId = bundle.getLong("item_id");
            aggrType = bundle.getInt("aggr_type");
            newArch = bundle.getBoolean("new_arch", false);
        }
        final Context context = getActivity();
        final Resources res = getResources();

        setLoading(false);
        pendingFocus = true;

        // inputMethodManager is first set here, so hideKeyboard and showKeyboard do nothing before
        // this point.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        suggestionAdapter = new SearchSuggestionAdapter(activityContext, getHistoryCount(), this);
        searchInput.setAdapter(suggestionAdapter);
        // A threshold of 1 lets suggestions appear after a single typed character.
        searchInput.setThreshold(1);

        searchInput.addTextChangedListener(new KeywordTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnClickListener(new SearchInputClickListener(this));

        int titleHeight = res.getDimensionPixelSize(ThemeUtils.getResId(R.dimen.title_bar_height));
        int searchInputHeight = res.getDimensionPixelSize(ThemeUtils.getResId(R.dimen.search_input_height));
        // Centres the drop-down against the title bar. With a 48px bar and a 36px input the offset
        // is (48-36)/2 = 6px, and an input taller than the bar is clamped to 0.
        int dropdownOffset = (titleHeight - searchInputHeight) / 2;
        searchInput.setDropDownVerticalOffset(Math.max(dropdownOffset, 0));
        // The drop-down spans the full display width.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        searchInput.setDropDownWidth(screenWidth);
        searchInput.setDropDownBackgroundResource(R.color.suggestion_bg);
        searchInput.setOnShowListener(new SuggestionShowListener(this));
        // With no preset keyword the input takes focus now and again after 300 ms, and the
        // hotwords page is shown below.
        if (StringUtils.isEmpty(keyword)) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            BaseApplication.getMainHandler().postDelayed(new FocusInputRunnable(this), 300);
        }
        backButton.setOnClickListener(new BackButtonClickListener(this));
        rightButton.setOnClickListener(new RightButtonClickListener(this));
        cancelButton.setOnClickListener(new CancelButtonClickListener(this));
        if (StringUtils.isEmpty(keyword)) {
            showWebView(buildHotwordsUrl());
        }
        int buttonPadding = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        backButton.setImageResource(R.drawable.material_ic_arrow_back_black);
        ViewUtils.updatePadding(backButton, buttonPadding, 0, buttonPadding, 0);
        backButton.setOnClickListener(new BackArrowClickListener(this));
        cancelButton.setImageResource(R.drawable.material_ic_close_black);
        UIUtils.updateLayoutMargin(cancelButton, -3, -3,
                (int) UIUtils.dip2Px(getContext(), 10f), -3);
        // Colour 0 is fully transparent, so the layout behind shows through.
        searchBgLayout.setBackgroundColor(0);
        UIUtils.setViewVisibility(titleBarDivider, View.GONE);
        View shadowView = rootView.findViewById(R.id.material_title_bar_shadow);
        UIUtils.setViewVisibility(shadowView, View.VISIBLE);
        // bringToFront puts the input layout on top of its siblings. A missing layout is skipped.
        View inputLayout = findViewById2(R.id.search_input_layout);
        if (inputLayout != null) {
            inputLayout.bringToFront();
        }

        ViewUtils.setCursorDrawable(searchInput, R.drawable.material_search_text_cursor);
        searchInput.setTextSize(17);
        searchInput.setTextColor(res.getColor(R.color.material_black_87));
        UIUtils.updateLayout(searchBgLayout, -3,
                res.getDimensionPixelSize(ThemeUtils.getResId(R.dimen.title_bar_height)));
        ViewUtils.updatePadding(cancelButton, -3, 0, -3, 0);
        UIUtils.setViewVisibility(rightButton, View.GONE);
        RippleCompat.setBorderlessBackground(cancelButton);
        RippleCompat.setBorderlessBackground(backButton);

        // The drag listener is added only when the activity is a DragLayoutHost that already has a
        // drag layout, and it is passed through addPending from the base class.
        if (context instanceof DragLayoutHost) {
            if (((DragLayoutHost) context).getDragLayout() != null) {
                ((DragLayoutHost) context).getDragLayout().addDragListener(addPending(new DragStateListener(this)));
            }
        }
    }

    /**
     * Hides the keyboard and drop-down first. In any host other than SearchActivity the activity
     * is finished outright instead of going back.
     */
    protected void exitSearch() {
        hideKeyboard();

        FragmentActivity activity = getActivity();
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).superBackPressed();
        } else {
            finishActivity();
        }
    }

    /**
     * A no-op until the view, the input and the input manager all exist. It closes the drop-down
     * as well as the keyboard.
     */
    protected void hideKeyboard() {
        if (isViewCreated() && searchInput != null && inputMethodManager != null) {
            searchInput.dismissDropDown();
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    protected void showKeyboard() {
        if (isViewCreated() && searchInput != null && inputMethodManager != null) {
            searchInput.requestFocus();
            searchInput.setText(searchInput.getText());
            // getSelectionStart is -1 when there is no selection, and that case skips
            // setSelection.
            int position = searchInput.getSelectionStart();
            if (position >= 0) {
                searchInput.setSelection(position);
            }
            inputMethodManager.showSoftInput(searchInput, 0);
        }
    }

    protected void onTextChanged() {

    }

    /**
     * Does nothing for an empty keyword. Otherwise it fills the box, which fires
     * KeywordTextWatcher, and blanks lastKeyword.
     */
    protected void restoreKeyword() {
        if (!StringUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            currentKeyword = keyword;
            lastKeyword = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingFocus) {
            pendingFocus = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Emptying the box fires KeywordTextWatcher, which dismisses the drop-down and may reload
     * hotwords before the keyboard is reopened.
     */
    protected void clearInput() {
        showToast("clear_input");
        searchInput.setText("");
        showKeyboard();
    }

    protected void doSearchKeyword(String keyword) {
        doSearch(keyword, null, null, true);
    }

    protected void doSearch(String keyword, String position, JSONObject extJson, boolean submit) {
        boolean dismissDropDown = false;
        // An empty argument falls back to the trimmed box text; for example, null with "  cat " in
        // the box searches "cat".
        keyword = (StringUtils.isEmpty(keyword) ? searchInput.getText().toString().trim() : keyword);
        if (keyword.length() > 0) {
            // Only a non-empty keyword is saved to history, logged and followed by hiding the
            // keyboard.
            ArticleDbHelper.getInstance(getActivity()).enqueueSaveSearchWord(getHistoryCount(), keyword);
            onBeforeSearch();
            showToast("input_keyword_search");
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            dismissDropDown = true;
        } else {
            // An empty submit leaves the screen through exitSearch, which closes the drop-down
            // itself via hideKeyboard. An empty non-submit only closes the drop-down.
            if (submit) {
                exitSearch();
            } else {
                dismissDropDown = true;
            }
        }
        if (dismissDropDown) {
            searchInput.dismissDropDown();
        }
    }

    protected void onBeforeSearch() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void setLoading(boolean loading) {
        // loading is the list base class's flag. The input is told too, but only once it
        // exists.
        this.loading = loading;
        if (searchInput != null) {
            searchInput.setIsLoading(loading);
        }
    }


    /**
     * Logs an event rather than showing anything. The category is article_keyword_search for
     * content, article_tag_seach for tag and search_tab otherwise, with type as the label.
     */
    @Override
    protected void showToast(String type) {
        String category = "search_tab";
        if ("content".equals(from)) {
            category = "article_keyword_search";
        } else if ("tag".equals(from)) {
            category = "article_tag_seach";
        }
        EventLogger.onEvent(getActivity(), category, type);
    }

    /**
     * Logs only when there is a position or an extra object, using position as the label.
     */
    protected void logSearchEvent(String position, JSONObject extJson) {
        if (!StringUtils.isEmpty(position) || extJson != null) {
            EventLogger.onEvent(getActivity(), "search_tab", position, 0, 0, extJson);
        }
    }

    /**
     * Passes keyword as the type and position as the suffix. With from set to tag,
     * logSearchEventKey("sug", "top") logs "sug_tag_top".
     */
    protected void logSearchEventKey(String keyword, String position) {
        logSearchData(keyword, null, position);
    }

    /**
     * Builds the label from type plus a suffix for from: _keyword for content, _tag for tag,
     * _hotword for hotword, _tab for empty, and nothing for any other value. Then _keyword is
     * added when given. The group id goes as the value, and item id and aggr type go in the extra
     * JSON, all 0 without an ItemId. An empty type logs nothing.
     */
    protected void logSearchData(String type, ItemId itemId, String keyword) {
        if (!StringUtils.isEmpty(type)) {
            if ("content".equals(from)) {
                type = type + "_keyword";
            } else if ("tag".equals(from)) {
                type = type + "_tag";
            } else if ("hotword".equals(from)) {
                type = type + "_hotword";
            } else if (StringUtils.isEmpty(from)) {
                type = type + "_tab";
            }
            if (!StringUtils.isEmpty(keyword)) {
                type += "_" + keyword;
            }
            long groupId = 0;
            long itemIdValue = 0;
            int aggrType = 0;
            if (itemId != null) {
                groupId = itemId.mGroupId;
                itemIdValue = itemId.mItemId;
                aggrType = itemId.mAggrType;
            }
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("item_id", itemIdValue);
                extJson.put("aggr_type", aggrType);
            } catch (JSONException e) {
            }
            AppLog.onEvent(getActivity(), "search_data", "search", type, groupId, 0, extJson);
        }
    }

    @Override
    public String getChannel() {
        return "search_tab";
    }

    @Override
    public void removeItem(CellRef itemCell) {
    }

    @Override
    protected void updateEmptyState() {
    }

    @Override
    protected void handleItemAction(int position, CellRef cell, View view, FeedAdapterCallback.PlayState playState) {
    }

    @Override
    protected int getTitleResId() {
        return 3;
    }

    @Override
    protected void refreshContent() {
    }

    @Override
    public void onSuggestionPicked(String suggestion, int index) {
        if (!StringUtils.isEmpty(suggestion)) {
            String text = searchInput.getText().toString();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("raw_query", text);
                extJson.put("click_query", suggestion);
                // The rank is 1-based, so index 0 is logged as "1".
                extJson.put("rank", String.valueOf(index + 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEvent("search_inputsug_click", extJson);
            // The search runs before the box is updated, using the picked suggestion, and the
            // drop-down is dismissed last, after setText has changed the box.
            doSearchKeyword(suggestion);
            searchInput.setText(suggestion);
            searchInput.setSelection(TextUtils.isEmpty(suggestion) ? 0 : searchInput.length());
            searchInput.dismissDropDown();
        }
    }

    @Override
    public void onHistoryKeywordPicked(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            String text = searchInput.getText().toString();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("raw_query", text);
                extJson.put("click_query", keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The label carries the length of the typed text; for example, "ca" gives inputsug_2.
            logSearchEvent("inputsug_" + (text == null ? "0" : String.valueOf(text.length())), extJson);
            doSearchKeyword(keyword);
            searchInput.setText(keyword);
            searchInput.setSelection(TextUtils.isEmpty(keyword) ? 0 : searchInput.length());
            searchInput.dismissDropDown();
        }
    }

    @Override
    public void onTrackEvent(String label) {
        showToast(label);
    }

    @Override
    public void onSuggestionsReduced() {

    }

    @Override
    public void onClearHistory() {
        if (searchInput != null) {
            // Keeps the drop-down visible while the confirmation is open. Cancel goes to
            // ClearConfirmListener, OK goes to ClearHistoryPositiveListener, and dismissal goes to
            // ClearDialogDismissCallback.
            searchInput.setDropDownAlwaysVisiable(true);
        }
        AdDialog.AlertDialogBuilder builder = AppData.getInstance().createDialog(getActivity());
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.search_clear_confirm_content);
        builder.setNegativeButton(R.string.cancel, new ClearConfirmListener(this));
        builder.setPositiveButton(R.string.ok, new ClearHistoryPositiveListener(this));
        AdDialog dialog = builder.create();
        dismissListener = new ClearDialogDismissCallback(this);
        dialog.setOnDismissListener(new WeakDismissListener(dismissListener));
        dialog.show();
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        if (what != 1054 && what == 1053 && msg.obj instanceof SuggestionResult) {
            SuggestionResult result = (SuggestionResult) msg.obj;
            if (result.suggestions != null && result.suggestions.size() > 0) {
            }
        }
        // Every message is passed on to the base class.
        super.handleMsg(msg);
    }

    protected void onResetSearch() {

    }

    protected void loadSearchUrl(JSONObject extJson) {
        hideKeyboard();
    }

    /**
     * Returns null when there is no current keyword or UTF-8 encoding fails. The template takes
     * from and the encoded keyword, and common parameters are appended. tt_daymode is then joined
     * with "&" if a "#" appears after the first character, or starts a "#" fragment otherwise. Day
     * mode gives 1 and night mode gives 0; for example, a URL without "#" ends in "#tt_daymode=1"
     * by day.
     */
    protected String buildSearchUrl(JSONObject extJson) {
        String url = null;
        if (!StringUtils.isEmpty(currentKeyword)) {
            try {
                StringBuilder builder = new StringBuilder(String.format(ApiUrls.searchUrl, from,
                        URLEncoder.encode(currentKeyword, "UTF-8")));
                UrlOpener.appendCommonParams(builder);
                builder.append(builder.indexOf("#") > 0 ? "&" : "#");
                builder.append("tt_daymode=").append(AppData.getInstance().isNightMode() ? '0' : '1');
                url = builder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    protected BrowserFragment createWebFragment() {
        // Subclasses get an ArticleWebFragment unless they override this.
        return new ArticleWebFragment();
    }

    protected void showWebView(String url) {

    }

    protected String buildHotwordsUrl() {
        // The fixed hotwords endpoint plus the common parameters; the result does not depend on
        // the keyword.
        StringBuilder builder = new StringBuilder(ApiUrls.hotwordsUrl);
        UrlOpener.appendCommonParams(builder);
        return  builder.toString();
    }
}
