/*
 * Serves as the article body inside NewDetailActivity. In onActivityCreated it fills a missing
 * bundle_url from the activity's detail result or article, falls back to the detail's inline HTML
 * when there is no url, then creates the CommentPresenter and binds the comment list. Title and
 * tool bar events arrive through DetailPageView and become activity calls (finishPage with a back
 * type, favorite toggling, bar visibility) or comment posts. The article and detail result live in
 * the activity and are read through getDetailActivity, so most paths do nothing when the host is
 * not a NewDetailActivity. Comments flow from article.mCommentList into commentAdapter through
 * showComments, and a posted comment is put in front of the adapter's current rows.
 */
package com.ss.android.article.base.feature.detail2.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.ActionConfig;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.app.web.ArticleWebFragment;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.article.base.feature.detail2.activity.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.PlayerEvent;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.model.Item;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.util.UrlOpener;

/**
 * The web body of an article detail page, shown by NewDetailActivity in its frame. It loads the
 * article page (the url of the loaded detail, else the article's own url), answers the title and
 * tool bar actions of the activity, and writes comments through a CommentPresenter.
 */
public class DetailWebFragment extends ArticleWebFragment implements DetailPageView {

    /**
     * Created only when the host is a BaseActivity. While it is null, the write and comment
     * buttons do nothing and every message goes to the web fragment.
     */
    private CommentPresenter commentPresenter;
    private final WeakHandler commentHandler = new WeakHandler(this);
    /**
     * Set by bindVideo. Until then, collapse and expand only toggle the bars.
     */
    private PlayerEvent playerEvent;
    /** The comments under the page, set by bindComments. */
    private com.ss.android.article.base.feature.detail2.comment.CommentAdapter2 commentAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are created when absent, so the resolved url can be written into them before
        // super.onActivityCreated runs.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        // The activity passes ids only; the page url comes from the loaded detail or the article.
        if (TextUtils.isEmpty(args.getString("bundle_url"))) {
            // Prefers the detail result's url and then the article's mArticleUrl. For example, an
            // empty detail.url with mArticleUrl set yields mArticleUrl. A null or empty result
            // leaves bundle_url unset.
            String pageUrl = resolvePageUrl();
            if (!TextUtils.isEmpty(pageUrl)) {
                args.putString("bundle_url", pageUrl);
            }
        }
        super.onActivityCreated(savedInstanceState);
        // An article with no page of its own shows the body the detail answer brought.
        NewDetailActivity detailActivity = getDetailActivity();
        ArticleDetailResult detail = detailActivity != null ? detailActivity.getDetailData() : null;
        if (TextUtils.isEmpty(args.getString("bundle_url")) && detail != null
                && !TextUtils.isEmpty(detail.content) && getWebView() != null) {
            // The body is loaded as inline HTML with a null base URL, so relative links in it have
            // no page to resolve against.
            getWebView().loadDataWithBaseURL(null, detail.content, "text/html", "utf-8", null);
        }

        Activity activity = getActivity();
        // The presenter needs a BaseActivity. On any other host it stays null.
        if (activity instanceof BaseActivity) {
            commentPresenter = new CommentPresenter((BaseActivity) activity, activity, this,
                    ItemType.ARTICLE, commentHandler, new ActionConfig(activity), "detail");
            commentPresenter.initCommentView();
        }
        bindComments();
    }

    /**
     * Lists the article's comments under the page (the activity's detail_comment_list) through
     * CommentAdapter2; a tap on one opens its replies and diggers in a CommentDetailDialog.
     */
    private void bindComments() {
        NewDetailActivity activity = getDetailActivity();
        Article article = getArticle();
        android.view.View list = activity != null ? activity.findViewById(com.ss.android.article.base.R.id.detail_comment_list) : null;
        // Returns without binding when the activity has no ExtendRecyclerView with the
        // detail_comment_list id, or has no article. commentAdapter then stays null, so
        // showComments and the posted-comment update do nothing.
        if (!(list instanceof com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView) || article == null) {
            return;
        }
        com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView commentList =
                (com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView) list;
        com.ss.android.article.base.feature.detail2.comment.CommentAdapter2 adapter =
                new com.ss.android.article.base.feature.detail2.comment.CommentAdapter2(activity,
                        com.ss.android.article.base.ui.DiggAnimationView.create((android.view.ViewGroup) activity.findViewById(com.ss.android.article.base.R.id.root)),
                        new com.ss.android.common.util.FeedTimer(activity));
        adapter.setArticle(article);
        adapter.groupId = article.mGroupId;
        adapter.setEnableActions(true);
        adapter.attachRecyclerView(commentList);
        commentList.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        commentList.setAdapter(adapter);
        // The adapter is registered with the activity's lifecycle listeners, so it follows the
        // activity rather than this fragment.
        activity.addLifecycleListener(adapter);
        commentAdapter = adapter;
        // Fills the list at once with whatever comments the article already holds.
        showComments();
    }

    /** Lists the article's comments (mCommentList) under the page, once bindComments has bound the list. */
    public void showComments() {
        Article article = getArticle();
        if (commentAdapter == null || article == null) {
            return;
        }
        // Builds a fresh row list on each call, one type-1 CommentData per comment in mCommentList
        // order. A null list yields zero rows, which replaces the adapter's rows with an empty
        // list.
        java.util.List<com.ss.android.article.base.feature.detail.model.CommentData> rows = new java.util.ArrayList<>();
        if (article.mCommentList != null) {
            for (CommentItem comment : article.mCommentList) {
                rows.add(new com.ss.android.article.base.feature.detail.model.CommentData(comment));
            }
        }
        commentAdapter.setItems(rows);
    }

    private String resolvePageUrl() {
        NewDetailActivity activity = getDetailActivity();
        if (activity == null) {
            return null;
        }
        ArticleDetailResult detail = activity.getDetailData();
        if (detail != null && !TextUtils.isEmpty(detail.url)) {
            return detail.url;
        }
        Article article = activity.getArticle();
        return article != null ? article.mArticleUrl : null;
    }

    private NewDetailActivity getDetailActivity() {
        Activity activity = getActivity();
        return activity instanceof NewDetailActivity ? (NewDetailActivity) activity : null;
    }

    private Article getArticle() {
        NewDetailActivity activity = getDetailActivity();
        return activity != null ? activity.getArticle() : null;
    }

    private long getAdId() {
        Bundle args = getArguments();
        // Returns 0 when no ad_id argument was passed. The value goes into the ArticleActionInfo
        // of the action sheet.
        return args != null ? args.getLong("ad_id", 0) : 0;
    }

    private void finishPage(String backType) {
        NewDetailActivity activity = getDetailActivity();
        // Inside a NewDetailActivity the back type is passed on. Any other host is simply finished
        // and the type is dropped.
        if (activity != null) {
            activity.finishPage(backType);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void showActions() {
        Article article = getArticle();
        // The more and share buttons both open this same article action sheet. Nothing opens
        // without an article or an attached activity.
        if (article != null && getActivity() != null) {
            new VideoActionHelper(getActivity()).show(new ArticleActionInfo(article, getAdId()),
                    VideoActionDialog.DisplayMode.ARTICLE);
        }
    }

    // ------------------------------------------------------------ DetailPageView

    /**
     * The activity passes its window focus: the page hears "visible" or "invisible".
     */
    @Override
    public void setLoading(boolean loading) {
        notifyVisibility(loading);
    }

    @Override
    public void setEmpty(boolean empty) {
        NewDetailActivity activity = getDetailActivity();
        // Only empty=true acts here. setEmpty(false) does not hide the error view.
        if (empty && activity != null) {
            activity.showErrorView();
        }
    }

    /**
     * A plain back goes back in the page history first; a forced back (the swipe gesture) closes
     * the page.
     */
    @Override
    public void handleBackPressed(boolean force) {
        // History is tried only for a plain back. When goBackIfPossible finds nothing to go back
        // to, the page closes with page_close_key.
        if (!force && goBackIfPossible()) {
            return;
        }
        finishPage("page_close_key");
    }

    @Override
    public void onBackClicked() {
        // The title back button has no force flag, so it always steps back through the page
        // history first and closes the page only when there is none.
        if (!goBackIfPossible()) {
            finishPage("page_close_button");
        }
    }

    @Override
    public void onMoreClicked() {
        showActions();
    }

    @Override
    public void onCloseAllWebpageClicked() {
        finishPage("page_close_all");
    }

    @Override
    public void onPgcLayoutClicked() {
        Article article = getArticle();
        // Needs an article with an mPgcUser whose scheme is non-empty. Otherwise the tap is
        // ignored.
        if (article != null && article.mPgcUser != null && !TextUtils.isEmpty(article.mPgcUser.scheme)) {
            UrlOpener.openUrl(getActivity(), article.mPgcUser.scheme);
        }
    }

    @Override
    public void onWriteCommentClicked() {
        if (commentPresenter != null) {
            // The write button and the comment button make the same postComment call except for
            // the last flag: true here, false in onCommentClicked.
            commentPresenter.postComment("", 0, true);
        }
    }

    @Override
    public void onCommentClicked() {
        if (commentPresenter != null) {
            commentPresenter.postComment("", 0, false);
        }
    }

    @Override
    public void onLikeCountClicked() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            // The article is read again after toggleFavorite, so the icon shows the mUserRepin
            // value the toggle left on it.
            activity.toggleFavorite();
            Article article = activity.getArticle();
            if (article != null) {
                activity.setLikeIconSelected2(article.mUserRepin);
            }
        }
    }

    @Override
    public void onShareClicked() {
        showActions();
    }

    /**
     * The address field of the title bar: the current address can be edited and is then loaded.
     */
    public void handleAddressEdit(View v) {
        final WebView view = getWebView();
        if (view == null || getActivity() == null) {
            return;
        }
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        // The field starts with the web view's current url.
        input.setText(view.getUrl());
        new AlertDialog.Builder(getActivity())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so an empty or all-space entry is ignored. Any
                        // other text goes to loadUrl exactly as typed.
                        String address = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(address)) {
                            loadUrl(address);
                        }
                    }
                })
                .show();
    }

    // ------------------------------------------------------------ comments and ids

    /**
     * Report results (1034, 1035) go to the comment presenter; the rest to the web fragment.
     */
    @Override
    public void handleMsg(Message msg) {
        // The presenter's handleMessage returning true means it consumed the message. Without a
        // presenter, every message goes to super.
        if (commentPresenter != null && commentPresenter.handleMessage(msg)) {
            return;
        }
        super.handleMsg(msg);
    }

    @Override
    public void onCommentPosted(CommentItem comment) {
        NewDetailActivity activity = getDetailActivity();
        Article article = getArticle();
        if (activity != null && article != null && comment != null) {
            // The local count rises by one for each posted comment and is pushed to the tool bar.
            // A null comment, or no article or activity, changes nothing.
            article.mCommentCount++;
            activity.setCommentCount(article.mCommentCount);
            // the new comment heads the list under the page
            if (commentAdapter != null) {
                java.util.List<com.ss.android.article.base.feature.detail.model.CommentData> rows = new java.util.ArrayList<>();
                rows.add(new com.ss.android.article.base.feature.detail.model.CommentData(comment));
                // Copies the adapter's current rows after the new one, so rows A, B become new, A,
                // B. The whole list is then replaced in a single setItems call.
                for (int i = 0; i < commentAdapter.getCount(); i++) {
                    rows.add(commentAdapter.getEntry(i));
                }
                commentAdapter.setItems(rows);
            }
        }
    }

    @Override
    public Item getDetailItem() {
        return getArticle();
    }

    @Override
    public long getDetailItemId() {
        Article article = getArticle();
        // Returns 0 when there is no article.
        return article != null ? article.mItemId : 0;
    }

    @Override
    public long getGroupId() {
        Bundle args = getArguments();
        // Read from the group_id argument rather than the article, so it is 0 when the activity
        // did not pass one.
        return args != null ? args.getLong("group_id", 0) : 0;
    }

    @Override
    public int getCategory() {
        WebView view = getWebView();
        return view == null ? 0 : view.getHeight();
    }

    @Override
    public int getItemType() {
        return ItemType.ARTICLE.getValue();
    }

    /**
     * A web page has no player of its own: the event hears when the page body takes the whole
     * screen (bars collapsed) and when it gives it back.
     */
    @Override
    public void bindVideo(PlayerEvent event) {
        playerEvent = event;
    }

    // ------------------------------------------------------------ bars

    @Override
    public void onShowTitleBar() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.showTitleBar(true);
        }
    }

    @Override
    public void onHideTitleBar() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.showTitleBar(false);
        }
    }

    @Override
    public void onShowToolBar() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.showToolBar(true);
        }
    }

    @Override
    public void onHideToolBar() {
        NewDetailActivity activity = getDetailActivity();
        if (activity != null) {
            activity.showToolBar(false);
        }
    }

    @Override
    public void onCollapse() {
        onHideTitleBar();
        onHideToolBar();
        // The event hears true on collapse and false on expand, and only once bindVideo has set
        // it.
        if (playerEvent != null) {
            playerEvent.onFullScreenChanged(true);
        }
    }

    @Override
    public void onExpand() {
        onShowTitleBar();
        onShowToolBar();
        if (playerEvent != null) {
            playerEvent.onFullScreenChanged(false);
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Scrolling the page brings the tool bar back.
     */
    @Override
    public void onScrollChanged() {
        onShowToolBar();
    }
}
