package com.ss.android.article.base.feature.detail2.activity;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.detail.presenter.ArticleDetailLoader;
import com.ss.android.article.base.feature.detail.presenter.ExtraDataRequest;
import com.ss.android.article.base.feature.detail2.fragment.DetailWebFragment;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.Item;
import com.ss.android.newmedia.model.ImageLoadResult;

/**
 * What the detail loader found for the detail screen: a body (from the feed cache, the database
 * or the network) is stored and shown, a deleted article shows the deleted state, a failure the
 * error view; comment counts and extras update the tool bar, and the info's comments the list under
 * the page.
 */
class DetailLoadCallback implements ArticleDetailLoader.DetailLoadListener {

    final NewDetailActivity activity;

    DetailLoadCallback(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedArticleLoaded(Article article, Item item, ArticleDetailResult result) {
        // A body not kept locally yet (no content and no page) is fetched from the server; the
        // loading view stays until it arrives through onLocalArticleLoaded.
        boolean noBody = result == null || (!result.deleted && android.text.TextUtils.isEmpty(result.content)
                && android.text.TextUtils.isEmpty(result.url));
        if (noBody && item != null && activity.dataPresenter != null && !activity.isFinishing()) {
            activity.dataPresenter.loadArticle(item.getItemKey(), null, item);
            return;
        }
        onArticleLoaded(article, result);
    }

    @Override
    public void onLocalArticleLoaded(String key, Article article, ArticleDetailResult result) {
        onArticleLoaded(article, result);
    }

    @Override
    public void onArticleLoaded(Article article, ArticleDetailResult result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result == null) {
            activity.showErrorView();
            return;
        }
        if (result.article != null) {
            // the stored copy does not keep the feed's comments: keep those the page opened with
            if (result.article.mCommentList == null && activity.article != null) {
                result.article.mCommentList = activity.article.mCommentList;
            }
            activity.article = result.article;
        } else if (article != null) {
            activity.article = article;
        }
        activity.detailData = result;
        if (result.deleted) {
            activity.showDeletedState(activity.article);
        } else {
            activity.showContent(true);
        }
    }

    @Override
    public void onExtraLoaded(ExtraDataRequest request, boolean success) {
        if (success && !activity.isFinishing()) {
            activity.showContent(false);
        }
    }

    @Override
    public void onCommentsLoaded(Article article, ArticleInfoResult info) {
        if (info != null && info.commentCount >= 0 && !activity.isFinishing()) {
            activity.setCommentCount(info.commentCount);
        }
        // the list under the page shows the comments the server holds, as the count does
        if (info != null && info.comments != null && activity.article != null && !activity.isFinishing()) {
            activity.article.parseCommentList(info.comments);
            Fragment page = activity.getSupportFragmentManager().findFragmentById(AppResources.IdRes.frame);
            if (page instanceof DetailWebFragment) {
                ((DetailWebFragment) page).showComments();
            }
        }
    }

    @Override
    public void onMediaLoaded(String key, long mediaId, ImageLoadResult result) {
        if (!activity.isFinishing()) {
            activity.hideProgress();
        }
    }
}
