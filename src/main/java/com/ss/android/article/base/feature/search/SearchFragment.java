/*
 * Search screen that runs a keyword either as a web page in an embedded browser fragment or as a
 * native paged list of results, chosen by preloadEnabled. A keyword comes from the input box, a
 * tapped hot word (onHotwordClick) or the page itself (HotwordCallback), and doSearch,
 * loadSearchUrl and refreshContent route it down one of the two paths. Native queries run as
 * ArticleQueryTask and return to onArticleListReceived, which drops any reply whose queryId no
 * longer equals searchSeq, so each cancel or new request bumps searchSeq. items, listResult,
 * loading and refreshing are shared by these steps: refreshing marks a first page that replaces
 * the list, while later pages are merged and appended. Hot words come from HotwordProvider and are
 * drawn as reused TextViews in a wrapping layout.
 */
package com.ss.android.article.base.feature.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceLocator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.app.web.ArticleWebFragment;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenter;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.ui.view.WrapLineFlowLayout;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.newmedia.activity.browser.LoadingProgressListener;
import com.ss.android.newmedia.util.UrlOpener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SearchFragment extends SearchFragmentBase implements ArticleQueryListener,
        HotwordProvider.Listener, LoadingProgressListener {

    /**
     * Holds one TextView per hot word; it is set INVISIBLE when the screen starts, when any search
     * starts and when the box is emptied.
     */
    private WrapLineFlowLayout hotwordLayout;
    private LayoutInflater inflater;
    /**
     * No-result view. It is shown only when a first native page comes back with no cells and no
     * special result, and each new load or emptied box hides it.
     */
    private View emptyView;
    private ImageView noResultImage;
    private TextView noResultFirstText;
    private TextView noResultSecondText;

    /**
     * Created by showWebView on first use or taken back by initWebView after recreation; null
     * until then.
     */
    private BrowserFragment webFragment;
    private FrameLayout webViewContainer;
    private ProgressBar progressBar;
    /**
     * True from the first updateProgress until hideProgress; isLoading returns it.
     */
    private boolean progressShowing;
    /** 异步请求sequence */
    private int searchSeq = 0;
    /**
     * Set by onActivityResult when the detail screen returns RESULT_OK; onResume acts on it once
     * and clears it.
     */
    private boolean resultChanged = false;
    /**
     * Hot-word views taken off the layout by refreshHotwords, reused before any new view is
     * inflated.
     */
    private LinkedList<TextView> recycledTextViews = new LinkedList<>();
    /**
     * Given to each ArticleQueryTask; it is built with this fragment as its listener.
     */
    private final FeedPresenter presenter = new FeedPresenter(this);
    /**
     * True sends searches to the web page (loadSearchUrl), false to the native list
     * (refreshContent).
     */
    private boolean preloadEnabled = true;
    /**
     * Cleared on each first page and set by handleItemAction; reportNoClick logs only while it is
     * false.
     */
    private boolean hasClicked = false;
    /**
     * Read from the extra_hide_tips argument and checked by SelectionRestorer.
     */
    boolean hideTips = false;

    /**
     * Set in onActivityCreated; refreshHotwords does nothing while it is null.
     */
    private HotwordProvider hotwordProvider = null;
    /**
     * Shared by every inflated hot-word view, so a reused view keeps it.
     */
    private View.OnClickListener hotwordClickListener = new SearchClickListener(this);

    /** The feed adapter, typed as such (the base keeps it as feedAdapter). */
    private FeedAdapter adapter;
    /**
     * A query to show again in restoreKeyword; every new search clears it. Nothing in the app
     * sets it yet, so it stays null.
     */
    String query;
    /** Kind of the current keyword ("video", "suggest", ...), sent as keyword_type. */
    protected String keywordType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = rootView;

        hotwordLayout = (WrapLineFlowLayout) rootView.findViewById(R.id.hotword_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
        noResultImage = (ImageView) rootView.findViewById(R.id.no_result_image);
        noResultFirstText = (TextView) rootView.findViewById(R.id.no_result_first_text);
        noResultSecondText = (TextView) rootView.findViewById(R.id.no_result_second_text);
        webViewContainer = (FrameLayout) rootView.findViewById(R.id.searchWebView);
        // Gives the web container a top margin of -4 dp converted to pixels; the other three sides
        // are passed -3 as written.
        UIUtils.updateLayoutMargin(webViewContainer, -3, ViewUtils.dpToPx(-4.0F), -3, -3);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ss_htmlprogessbar);
        // A 4 dp elevation draws the progress bar above sibling views with a lower elevation, such
        // as the web content.
        ViewCompat.setElevation(progressBar, UIUtils.dip2Px(getContext(), 4));
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_fragment;
    }

    /**
     * Online, an empty list is told by this screen's hot words and its own no-result view, so the
     * base list's no-data view (no network, retry) shows only offline: one empty state at a time.
     */
    @Override
    public void showNoData() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            super.showNoData();
        }
    }

    /** The list was refreshed: the footer goes when nothing is shown. */
    @Override
    protected void onListUpdated() {
        updateEmptyState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Without arguments hideTips keeps its default of false.
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            hideTips = bundle.getBoolean("extra_hide_tips");
        }

        FragmentActivity activity = getActivity();

        // Any non-zero search wap mode turns on the web path; 0 selects the native list.
        preloadEnabled = AppData.getInstance().getSearchWapMode() != 0;
        items.clear();
        refreshing = false;
        // Bumping the sequence makes onArticleListReceived drop any query started before this point.
        searchSeq++;

        // refreshHotwords is this fragment's HotwordProvider.Listener method; it is also called
        // once here to draw the words the provider already holds.
        hotwordProvider = HotwordProvider.getInstance(activity);
        hotwordProvider.addListener(this);
        inflater = LayoutInflater.from(activity);
        refreshHotwords();
        hotwordLayout.setVisibility(View.INVISIBLE);

        actionConfig = new ActionConfig(activityContext);
        commentPresenter = new CommentPresenter((BaseActivity)getActivity(),
                ItemType.ARTICLE, handler, actionConfig,"xiangping");
        // List type 3 matches the type used to save and read list data with appData and the
        // list_type put in the detail intent.
        adapter = new FeedAdapter(
                activityContext,
                this,
                feedTimer,
                (BaseActivity) getActivity(),
                3,
                tipView,
                actionConfig,
                "__search__",
                false,
                recyclerView
        );
        feedAdapter = adapter;
        bindAdapter();

        // Pull-to-refresh is disabled, yet refreshContent and onArticleListReceived still call
        // onRefreshComplete to close any refresh in progress.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        // onTextChanged first syncs the cancel button and state with whatever text the box already
        // holds, then restoreKeyword may rerun a saved query.
        onTextChanged();
        restoreKeyword();
        // Posted to the box, so the selection fix runs on a later turn of the main thread, after
        // this method returns.
        searchInput.post(new SelectionRestorer(this));
    }

    @Override
    protected int getFeedType() {
        // Feed type 0 is also the type used when reading stored search words in hasNoHotwords.
        return 0;
    }

    /**
     * Asks the article database for up to 5 stored search words of this feed type; a null or empty
     * list, or any exception, yields true, so a failed read counts as having no words.
     */
    boolean hasNoHotwords()
    {
        boolean noHotwords = true;
        try {
            List<String> list = ArticleDbHelper.getInstance(getActivity())
                    .querySearchWords(getFeedType(), 5);
            if (list == null || list.isEmpty()) {
            } else {
                noHotwords = false;
            }
        } catch (Exception e) {
        }
        return noHotwords;
    }

    @Override
    protected void restoreKeyword()
    {
        super.restoreKeyword();
        if(!StringUtils.isEmpty(query))
        {
            hotwordLayout.setVisibility(View.INVISIBLE);
            if(preloadEnabled)
            {
                loadSearchUrl(null);
            } else
            {
                items.clear();
                refreshList();
                // refreshing is set after the list is cleared and before refreshContent, so the
                // request starts at offset 0 and replaces the list.
                refreshing = true;
                refreshContent();
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        int position = -1;
        boolean isSwitched = false;

        // Only when a detail screen reported a change and the list is non-empty and idle is the
        // list saved under type 3 read back.
        if (resultChanged && !items.isEmpty() && !loading) {

            FeedListResult result = appData.getFeedListResult(3, null);
            // The saved list must hold at least as many items as the shown one for its position to
            // be used; it replaces the shown items only when it is strictly longer and passes
            // isValid. Example: 20 shown and 30 saved and valid gives a swap, while 20 saved keeps
            // the list and only takes the position.
            if (result != null && result.items != null && result.items.size() >= items.size()) {

                position = result.position;

                if(result.items.size() > items.size() && result.isValid(result.items, accountManager)) {

                    listResult.update(result);
                    items.clear();
                    items.addAll(result.items);
                    if(adapter != null)
                    {
                        isSwitched = true;
                        position = refreshList(position);
                    }
                }
            }
        }

        // resultChanged is cleared on every resume; without a swap, refreshList(position, false)
        // supplies the scroll target, with position -1 when nothing saved was used.
        resultChanged = false;
        scrollToItem(isSwitched ? position : refreshList(position,false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume checks adapter for null before swapping in saved items.
        adapter = null;
    }

    @Override
    protected void onTextChanged()
    {
        super.onTextChanged();
        if (StringUtils.isEmpty(searchInput.getText().toString())) {
            keyword = "";
            keywordType = "";
            hotwordLayout.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.GONE);

            if(loading)
            {
                // Without this bump the cancelled query's reply would still match searchSeq and
                // refill the list after the box was cleared.
                searchSeq++;
                setLoading(false);
            }

            // In web mode the native list is left as it is.
            if(!items.isEmpty() && !preloadEnabled)
            {
                items.clear();
                refreshList();
            }
            cancelButton.setVisibility(View.INVISIBLE);
        } else
        {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored while a native load runs, or when the view's tag is not a HotwordTag with a
     * non-empty word. The word is set straight into keyword, without doSearch, so this method
     * leaves keywordType unchanged; from becomes "hotword", the list is cleared and a first page
     * is started on the web page or natively.
     */
    protected void onHotwordClick(View view) {
        if(view != null) {
            Object object = view.getTag();
            String wordStr = null;
            if(object != null)
            {
                if(object instanceof HotwordTag)
                    wordStr = ((HotwordTag)object).keyword;
                if(!StringUtils.isEmpty(wordStr) && !loading)
                {
                    query = null;
                    from = "hotword";
                    showToast("hot_keyword_search");
                    keyword = wordStr;
                    hotwordLayout.setVisibility(View.INVISIBLE);
                    items.clear();
                    refreshList();
                    refreshing = true;
                    searchInput.setText(wordStr);
                    searchInput.setSelection(wordStr == null ? 0 : wordStr.length());
                    if(preloadEnabled)
                    {
                        loadSearchUrl(null);
                    } else
                    {
                        refreshContent();
                    }
                }
            }
        }
    }

    /**
     * Builds a javascript: URL that calls research() in the already loaded search page instead of
     * loading a new URL. Examples: keyword cats with no type and no extra gives
     * javascript:research("cats");, with type video and no extra gives javascript:research("cats",
     * "video");, and with extra present the type is added into extra as keyword_type and the whole
     * object is passed as the second argument.
     */
    private String buildJsCall(JSONObject extra)
    {
        // A null keyword is stored back as an empty string before it is quoted.
        if(keyword == null)
            keyword = "";
        String url;
        // JSONObject.quote produces an escaped, double-quoted string literal, so quotes in the
        // keyword cannot end the call early.
        if(TextUtils.isEmpty(keywordType) && JsonUtils.isEmpty(extra))
        {
            url = "javascript:research(" + JSONObject.quote(keyword) + ");";
        } else
        {
            String options = "";
            if(!JsonUtils.isEmpty(extra))
            {
                if (!TextUtils.isEmpty(keywordType)) {
                    JsonUtils.append(extra, new String[]{"keyword_type", keywordType});
                }
                options = extra.toString();
            }else {
                if (!TextUtils.isEmpty(keywordType))
                    options = JSONObject.quote(keywordType);
            }
            url = "javascript:research(" + JSONObject.quote(keyword) + ", " + options + ");";
        }
        return url;
    }

    @Override
    protected String buildSearchUrl(JSONObject extra)
    {
        if (StringUtils.isEmpty(keyword))
        {
            return null;
        }
        else
        {
            try {
                String encoded = URLEncoder.encode(keyword, "UTF-8");

                StringBuilder stringBuilder = new StringBuilder(String.format(ApiUrls.SEARCH_URL_FORMAT
                        , from, encoded));

                UrlOpener.appendCommonParams(stringBuilder);

                // gid, item_id and aggr_type are added only for a positive groupId.
                if(groupId > 0)
                {
                    stringBuilder.append("&gid=").append(groupId);
                    stringBuilder.append("&item_id=").append(itemId);
                    stringBuilder.append("&aggr_type=").append(aggrType);
                }

                if (!TextUtils.isEmpty(keywordType)) {
                    stringBuilder.append("&keyword_type=" + URLEncoder.encode(keywordType, "UTF-8"));
                }

                stringBuilder.append("&search_sug=1");
                stringBuilder.append("&forum=1");

                if(!JsonUtils.isEmpty(extra))
                {
                    // This removes from from the caller's extra object itself, and from is not
                    // added again from extra; entries with an empty name or value are skipped.
                    extra.remove("from");
                    Iterator<String> iterator = extra.keys();
                    while (iterator.hasNext()) {
                        String name = iterator.next();
                        String value = extra.optString(name);
                        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
                        {
                            stringBuilder.append("&").append(name).append("=").append(value);
                        }
                    }
                }

                // tt_daymode goes after a '#': if the URL already has a '#' past index 0 it is
                // joined with '&', otherwise a fragment is started. Day mode gives 0 and night
                // gives 1, so a URL ending in &forum=1 becomes &forum=1#tt_daymode=0.
                boolean hasHash = stringBuilder.indexOf("#") > 0;
                stringBuilder = stringBuilder.append(hasHash ? "&" : "#");
                stringBuilder = stringBuilder.append("tt_daymode=").append(AppData.getInstance().isDayMode() ? '0' : '1');

                return stringBuilder.toString();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    protected BrowserFragment createWebFragment() {
        ArticleWebFragment webFragment = new ArticleWebFragment();
        webFragment.setEventListener(new HotwordCallback(this));
        return webFragment;
    }

    @Override
    public void refreshHotwords() {
        if (!isViewCreated() || hotwordProvider == null) return;

        List<String> hotwords = hotwordProvider.getHotwords();
        if (hotwords == null) {
            hotwords = new ArrayList<>();
        }
        // Example: 5 old views and 3 words reuse 3 views and leave 2 in the list for later calls;
        // 3 old views and 5 words reuse 3 and inflate 2.
        int childCount = hotwordLayout.getChildCount();
        for (int i=0; i < childCount; i++) {
            View child = hotwordLayout.getChildAt(i);
            if (child instanceof TextView) {
                Object tagObj = child.getTag();
                if (tagObj instanceof HotwordTag) {
                    recycledTextViews.add((TextView) child);
                }
            }
        }
        hotwordLayout.removeAllViews();
        for (String word: hotwords) {
            TextView textView;
            HotwordTag tag;
            if (recycledTextViews.size() > 0) {
                textView = recycledTextViews.removeLast();
                tag = (HotwordTag) textView.getTag();
            } else {
                // Only newly inflated views get the listener and a new tag; reused ones keep both
                // and just have their keyword and text rewritten.
                textView = (TextView) inflater.inflate(R.layout.hotword_item, hotwordLayout, false);
                textView.setOnClickListener(hotwordClickListener);
                tag = new HotwordTag();
                textView.setTag(tag);
            }
            tag.keyword = word;
            textView.setText(word);
            hotwordLayout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Tag on each hot-word view; keyword is the word the view shows and is what onHotwordClick
     * searches for.
     */
    static class HotwordTag {
        public String keyword;
        public boolean flag = false;
    }


    protected void onBeforeQuery() {

    }

    @Override
    protected void updateEmptyState()
    {
        if (items.isEmpty())
        {
            footerHolder.hide();
        }
    }

    @Override
    protected void doSearch(String keyword, String keywordType, JSONObject extra, boolean fromHotword)
    {
        super.doSearch(keyword, keywordType, extra, fromHotword);
        // Recorded before the keyword is replaced: a search with no keyword argument (typed in the
        // box) defaults its type to video, one with a keyword argument defaults to suggest.
        boolean keywordFromInput = TextUtils.isEmpty(keyword);
        if (StringUtils.isEmpty(keyword)) {
            keyword = searchInput.getText().toString().trim();
        }

        if (keyword.length() <= 0) {
            return;
        }

        // hidden keyword that shows the current channel instead of searching
        if ("Xfdg3b".equals(keyword)) {
            setChannelQuery();
            return;
        }

        // While a native load runs, the same keyword only shows the loading tip; a different one
        // cancels the load and bumps searchSeq so its reply is dropped.
        if (loading) {
            if (keyword.equals(this.keyword)) {
                showTip(R.string.ss_hint_loading);
                return;
            }
            setLoading(false);
            searchSeq++;
        }

        if (!items.isEmpty()) {
            items.clear();
            refreshList();
        }

        this.keyword = keyword;
        this.keywordType = keywordType;
        // A type given by the caller is kept; only an empty one gets a default.
        if (TextUtils.isEmpty(this.keywordType)){
            if (keywordFromInput){
                this.keywordType = "video";
            } else {
                this.keywordType = "suggest";
            }
        }

        if(preloadEnabled)
        {
            loadSearchUrl(extra);
        } else
        {
            refreshContent();
        }
    }

    @Override
    protected void onBeforeSearch()
    {
        super.onBeforeSearch();
        query = null;
        if(StringUtils.isEmpty(sourceFrom))
        {
            from = "search_tab";
        } else
        {
            from = sourceFrom;
        }
    }

    @Override
    protected void onPrepare() {

        if(!loading)
        {
            footerHolder.hide();
            if(listResult.hasMore && feedTimer.isNetworkOn()) {
                refreshContent();
            }
        }
    }

    @Override
    protected void refreshContent() {

        if (items == null) {
            return;
        }

        if (StringUtils.isEmpty(keyword)) {
            if(pullRefreshView.isRefreshing())
            {
                pullRefreshView.onRefreshComplete();
            }
            return;
        } else if (loading) {
            showTip(R.string.ss_hint_loading);
            return;
        }

        hotwordLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.GONE);
        setPendingDislikeState();

        // An empty list always means a first page, even when called to load more.
        if (items.isEmpty()) {
            refreshing = true;
        }

        // Offline, no query is started and any pull-to-refresh is closed before the tip is shown.
        if (!feedTimer.isNetworkOn()) {
            footerHolder.hide();
            if (refreshing) {
                pullRefreshView.onRefreshComplete();
            }
            showTip(getString(R.string.network_unavailable), true);
            return;
        }

        // With refreshing false and no more results, nothing is requested.
        if (refreshing || listResult.hasMore) {
            if (!refreshing) {
                showToast("load_more");
            }
            setLoading(true);
            // Bump before building the query so its queryId is the one onArticleListReceived accepts;
            // earlier requests become stale.
            searchSeq++;
            // The footer spinner shows only when more items are loaded below existing ones.
            if (!items.isEmpty() && !refreshing) {
                footerHolder.showLoading();
            }
            // Each query asks for 20 items, at offset 0 for a first page or at listResult.offset
            // otherwise, for example 40 after two full pages.
            int offset = refreshing ? 0 : listResult.offset;
            FragmentActivity activity = getActivity();
            ArticleQueryObj queryObj = new ArticleQueryObj(searchSeq, keyword, offset,
                    20, from);

            new ArticleQueryTask(activity, presenter, queryObj).start();
        }
    }

    @Override
    public void onQueryStart(ArticleQueryObj queryObj) {
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onArticleListReceived(boolean success, ArticleQueryObj queryObj) {

        // Replies to a cancelled or replaced query fail the queryId check and are ignored, as are
        // replies after the view is gone.
        if (!isViewCreated() || queryObj == null || searchSeq != queryObj.queryId) {
            return;
        }

        setLoading(false);
        footerHolder.hide();
        emptyView.setVisibility(View.GONE);

        if (!success) {
            showTip(ErrorClassifier.getErrorTipRes(queryObj.errorCode));
            if (refreshing) {
                refreshing = false;
                pullRefreshView.onRefreshComplete();
            }
        } else {
            // This local list shadows the field; this.items is the shown list.
            List<CellRef> items =  queryObj.cellRefs;
            List<CellRef> topCells = new ArrayList<>();
            // Kept because refreshing is cleared below, and it decides the scroll to the top at
            // the end.
            boolean firstPage = refreshing;
            if (refreshing) {
                hasClicked = false;
                refreshing = false;
                pullRefreshView.onRefreshComplete();
                this.items.clear();
                // A specialResult URL is shown in the web container in place of a list; otherwise
                // an empty page shows the no-result tip, logs and shows emptyView, and a non-empty
                // one shows the total count.
                if (queryObj.specialResult != null) {
                    showResults(queryObj.specialResult, false);
                } else if (items.isEmpty()) {
                    showTip(R.string.search_no_result);
                    if (this.items.isEmpty()) {
                        if (!StringUtils.isEmpty(keyword)) {
                            logSearchEventKey("no_result", keyword);
                        }
                        showToast("nofind");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else if (queryObj.totalCount > 0) {
                    showTip(String.format(getString(R.string.search_count_fmt), Integer.valueOf(queryObj.totalCount)));
                }
                listResult.hasMore = queryObj.hasMore;
                listResult.totalCount = queryObj.totalCount;
                // On a first page the offset becomes the number of cells received, for example 20;
                // an empty page resets hasMore, offset and count, so onPrepare stops asking.
                if (items.isEmpty()) {
                    listResult.hasMore = false;
                    listResult.offset = 0;
                    listResult.totalCount = 0;
                } else {
                    listResult.offset = queryObj.cellRefs.size();
                }
            } else {
                // Later pages go through ArticleMerger.mergeItems against the shown list, and only
                // what it returns is appended.
                items = ArticleMerger.mergeItems(this.items, items);

                listResult.hasMore = queryObj.hasMore;
                listResult.totalCount = queryObj.totalCount;
                if (items.isEmpty()) {
                    listResult.hasMore = false;
                    listResult.totalCount = 0;
                }
                // The offset grows by the number of cells received, not by the merged count: 20
                // plus a page of 20 gives 40.
                listResult.offset += queryObj.cellRefs.size();
            }
            if(!items.isEmpty())
            {
                this.items.addAll(items);
            }
            refreshList();
            if(firstPage) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    private void setChannelQuery() {
        // Writes "channel:" followed by the app channel name into the box instead of searching.
        String name = AppLog.getChannel();
        searchInput.setText("channel:" + name);
    }

    @Override
    protected void handleItemAction(int position, CellRef cell, View itemView, FeedAdapterCallback.PlayState playState )
    {
        // Set before the null checks, so a click that is then ignored still counts as a click.
        hasClicked = true;
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || cell == null)
            return;
        boolean muted = playState.autoPlay;
        boolean autoplay = playState.muted;
        Article article = cell.article;

        showToast("click_" + position);
        int feedSize = items.size();
        if(article != null)
        {
            // The label holds the list size and the position: position 3 of 20 items logs
            // click_20_3.
            logSearchData("click_" + feedSize + "_" + position, article, keyword);
        }

        listResult.position = position;
        listResult.items = items;
        appData.saveListData(listResult, 3, null);

        Intent intent = new Intent();
        intent.putExtra("list_type", 3);
        intent.putExtra("keyword", keyword);
        intent.putExtra("view_comments", muted);
        intent.putExtra("show_write_comment_dialog", autoplay);

        Intent detailIntent;
        if(ArticleMerger.isValidVideoArticle(article)) {
            detailIntent = ServiceLocator.getService(DetailIntentProvider.class)
                    .getVideoDetailIntent(fragmentActivity, intent.getExtras());
        } else {
            detailIntent = ServiceLocator.getService(DetailIntentProvider.class)
                    .getDetailIntent(fragmentActivity, intent.getExtras());
        }
        // Code 110 is what onActivityResult matches to flag a changed list.
        startActivityForResult(detailIntent,110);
    }

    /**
     * Logs no_click_ followed by the item count with the keyword when results are listed but none
     * has been opened since the last first page; 20 results give no_click_20.
     */
    public void reportNoClick() {
        if(!items.isEmpty() && !hasClicked)
        {
            showToast("no_click");
            logSearchEventKey("no_click_" + items.size(), keyword);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the detail screen opened with 110 is handled here; other codes go to
        // the base class.
        if(requestCode == 110)
        {
            // RESULT_OK with an idle, non-empty list marks the list for onResume to refresh.
            if(resultCode == Activity.RESULT_OK && appData != null && !loading
                    && items != null && !items.isEmpty()) {
                resultChanged = true;
            }
        } else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onItemAdded(CellRef item) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void updateProgress(int newProgress) {
        progressShowing = true;
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The visibility check keeps the fade-in from restarting on each progress step.
            if (progressBar.getVisibility() != View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_in);
                progressBar.startAnimation(anim);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress() {
        progressShowing = false;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_out);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reports web page progress, not the native list load (loading).
     */
    @Override
    public boolean isLoading() {
        return progressShowing;
    }

    @Override
    protected int getTitleResId()
    {
        return 3;
    }

    public void onRefreshStart() {

    }

    public void onRefreshEnd() {

    }

    @Override
    protected void loadSearchUrl(JSONObject extra)
    {

        super.loadSearchUrl(extra);

        hotwordLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);

        if (webViewContainer != null) {

            // The page counts as the search page when its original URL contains
            // /video/app/search/search/.
            boolean bSearchUrl = false;
            if(webFragment != null && webFragment.getWebView() != null)
            {
                String url = webFragment.getWebView().getOriginalUrl();
                bSearchUrl =  !TextUtils.isEmpty(url) && url.contains("/video/app/search/search/");

            }
            if(bSearchUrl && (webFragment instanceof ArticleWebFragment) && ((ArticleWebFragment) webFragment).isWebLoaded())
            {
                showWebView(buildJsCall(extra));
            }else
            {
                showWebView(buildSearchUrl(extra));
            }
        }
    }

    /**
     * Takes back the web fragment if needed; in web mode it returns what goBackIfPossible returns,
     * and false in native mode or when there is no web fragment.
     */
    public boolean isWebViewReady2()
    {
        initWebView();
        if(preloadEnabled && webFragment != null)
        {
            return webFragment.goBackIfPossible();
        }
        return false;
    }

    @Override
    public void onListScroll(int page, int visibleCount, int totalCount)
    {
        super.onListScroll(page, visibleCount, totalCount);
        // Loads the next page when the end is within 2 items of the last visible one: page 15 with
        // 5 visible and 22 in total gives 22 <= 22, so onPrepare runs. A total of 1 or less, or an
        // empty list, never triggers it.
        if(totalCount > 1 && totalCount <= page + visibleCount + 2 && !items.isEmpty())
        {
            onPrepare();
        }
    }

    /**
     * Takes back the web fragment added under "search_webview" when the screen was recreated and
     * the field is still empty, so back presses reach the page it shows.
     */
    private void initWebView()
    {
        if(webFragment == null && isAdded())
        {
            Fragment fragment = getFragmentManager().findFragmentByTag("search_webview");
            if(fragment instanceof BrowserFragment)
            {
                webFragment = (BrowserFragment) fragment;
            }
        }
    }

    /**
     * Shows a page the search answered with in place of a list (its URL) in the web container;
     * clearHistory drops the pages shown before it.
     */
    private void showResults(String url, boolean clearHistory)
    {
        if(StringUtils.isEmpty(url) || webViewContainer == null)
        {
            return;
        }
        // Without a fragment, showWebView creates one and loads the URL with history cleared, so
        // clearHistory has no effect on this path.
        if(webFragment == null)
        {
            showWebView(url);
            return;
        }
        webViewContainer.setVisibility(View.VISIBLE);
        webFragment.loadUrlThenClear(url, clearHistory);
    }

    @Override
    protected void showWebView(final String url)
    {
        if(webFragment == null)
        {
            // The URL is also put in the fragment's arguments, and the tag search_webview is what
            // initWebView looks up after recreation.
            webFragment = createWebFragment();
            Bundle args = new Bundle();
            args.putString("bundle_url", url);
            args.putBoolean("bundle_use_day_night", true);
            webFragment.setArguments(args);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, where commit would throw.
            getFragmentManager().beginTransaction().replace(
                    R.id.searchWebView, webFragment, "search_webview").commitAllowingStateLoss();
        }
        webViewContainer.setVisibility(View.VISIBLE);
        webFragment.loadUrlThenClear(url, true);
    }
}
