/*
 * Hosts the video tab: a category strip over a ViewPager of per-category feed pages, with an
 * optional collapsing search bar. onCreateView binds the views, and onActivityCreated runs
 * initTabs, which builds the adapter, wires the listener classes of this package, registers with
 * CategoryManager and lays out the search bar. Package fields such as enterType, initialSelect,
 * enterTime and lastCategoryId are written by those listeners and read here. Time spent on a
 * category runs from enterTime and is reported on page change, pause, hide and tab click.
 */
package com.ss.android.article.base.feature.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.activity.CategoryStrip;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.MainTabListener;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.main.TabPagerAdapter;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.RippleDrawableLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabVideoFragment extends BaseFragment
		implements CategoryManager.CategoryChangeListener {
	
	private ViewGroup rootView;
	private View categoryLayout;
	private CategoryStrip categoryStrip;
	private ImageView categoryIcon;
	private AppBarLayout searchLayout;
	private LinearLayout contentLayout;
	private View iconDivider;
	private View categoryIconView;

	/**
	 * True only after updateSearchLayout shows the bar; shouldShowSearch requires it.
	 */
	private boolean searchVisible;
	
	TabPagerAdapter pagerAdapter;
	/**
	 * Set only when the activity is an ArticleMainActivity; each use in this package checks it for
	 * null.
	 */
	ArticleMainActivity tabHost;
	ViewPager viewPager;
	/**
	 * 0 none, 1 tab click, 2 swipe; consumed by TabPageListener.consumeEnterType.
	 */
	int enterType;
	
	/**
	 * The same list instance is passed to the TabPagerAdapter, so refreshCategories replaces its
	 * contents in place rather than assigning a new list.
	 */
	final List<CategoryItem> categories = new ArrayList<>();
	
	Context context;
	private AppData settings;

	private CategoryManager categoryManager;
	private boolean searchEnabled;
	/**
	 * Set when a refresh is requested before the web view is ready; onResume performs it.
	 */
	private boolean pendingRefresh;
	private String currentCategoryId;
	String lastCategoryId = null;
	/**
	 * 0 means no stay is being timed; reportStayTime resets it to 0.
	 */
	long enterTime = 0;
	private boolean firstResume = true;
	/**
	 * Set to 2 by a tab click and back to 1 on page selection.
	 */
	int switchState = 1;
	

	/**
	 * True until the first click or page selection, so the first selection is not logged as a
	 * swipe.
	 */
	boolean initialSelect = true;
	/**
	 * Index of the last shown page, used to pause and release hot comments when the page changes.
	 */
	int currentPage = 0;


	
	private ThrottledClickListener clickListener = new SearchClickListener(this);
	
	private MainTabsHost pageCallback = new VideoTabCallback(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.video_article_list, container, false);
		categoryLayout = rootView.findViewById(R.id.category_layout);
		categoryStrip = (CategoryStrip) rootView.findViewById(R.id.category_strip);
		categoryIcon = (ImageView) rootView.findViewById(R.id.icon_category);
		searchLayout = (AppBarLayout) rootView.findViewById(R.id.search_layout);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		iconDivider = rootView.findViewById(R.id.icon_category_divider);
		categoryIconView = rootView.findViewById(R.id.icon_category);
		FragmentActivity activity = getActivity();
		// Under any other activity tabHost stays null and the host margin and category updates are
		// skipped.
		if (activity instanceof ArticleMainActivity) {
			tabHost = (ArticleMainActivity)activity;
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initTabs needs the views bound in onCreateView, so it runs here.
		initTabs();
	}

	/**
	 * Attaches category_id and concern_id as JSON when the position is inside the list and the
	 * item is non-null. Otherwise it logs a plain event; a position equal to the list size, for
	 * example, takes the plain path.
	 */
	void trackCategoryEvent(String category, String tag, int position) {
		if (this.categories != null && position >= 0 && position <= this.categories.size() - 1) {
			CategoryItem ci = categories.get(position);
			if (ci == null) {
				EventLogger.onEvent(getActivity(), category, tag);
			} else {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("category_id", ci.categoryId);
					jsonObj.put("concern_id", ci.concernId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventLogger.onEvent(getActivity(), category, tag, 0L, 0L, jsonObj);
			}
		} else {
			EventLogger.onEvent(getActivity(), category, tag);
		}
	}
	
	@SuppressLint("NewApi")
	private void initTabs() {
		// The context is set first because the ripple loading below and later clicks read it.
		context = getActivity();
		settings = AppData.getInstance();
		searchEnabled = settings.isVideoTopSearchShown();
		ViewCompat.setElevation(categoryLayout, UIUtils.dip2Px(getContext(), 4.0F));

		// Tablets get the background resource directly; phones load it through
		// RippleDrawableLoader and RippleCompat.
		if (ActivityUtils2.isTablet()) {
			categoryIcon.setBackgroundResource(R.drawable.material_red_background_ripple);
			if (null != searchLayout) {
				searchLayout.setBackgroundResource(R.drawable.material_red2_background_ripple);
			}
		} else {
			Drawable rippleDrawable = RippleDrawableLoader.load(context.getResources(),
					R.drawable.material_red_background_ripple);
			RippleCompat.applyBackground(categoryIcon, rippleDrawable);
			if (null != searchLayout) {
				Drawable rippleDrawable2 = RippleDrawableLoader.load(context.getResources(),
						R.drawable.material_red2_background_ripple);
				RippleCompat.applyBackground(searchLayout, rippleDrawable2);
			}
		}

		categoryStrip.setStyle(CategoryTabStrip.Style.Material);

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), categories,
				viewPager, new TabPageListener(this), false, true, 1);
		viewPager.setAdapter(pagerAdapter);
		
		categoryStrip.setOnTabClickListener(new TabClickListener(this));
		
		categoryStrip.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new VideoPageChangeListener(this));
		
		categoryIcon.setOnClickListener(clickListener);
		if (null != searchLayout) {
			searchLayout.setOnClickListener(clickListener);
		}
		
		CategoryManager ccm = CategoryManager.getInstance();
		categoryManager = ccm;
		// The listener is registered before refresh so that a tabs-refreshed callback from the
		// refresh reaches onTabsRefreshed.
		ccm.registerListener(this);
		ccm.refresh();
		
		updateSearchLayout();
	}
	
	/**
	 * Returns true only when search is enabled, a video controller with a tag is full screen with
	 * a shown media layout and no completion view, the host is an ArticleMainActivity with its
	 * tabs hidden and "tab_video" current, and the bar was made visible.
	 */
	final boolean shouldShowSearch() {
		if (!searchEnabled) {
			return false;
		}
		IVideoController vc = getVideoController();
		if (vc == null) {
			return false;
		}
		if (vc.getTag() == null || !vc.isFullScreen() || vc.getMediaLayout() == null || vc.getMediaLayout().isMediaHidden()) {
			return false;
		}
		if (vc != null && vc.isCompletionShown()) {
			return false;
		}
		if (!(getActivity() instanceof ArticleMainActivity)) {
			return false;
		}
		ArticleMainActivity articleMainActivity = (ArticleMainActivity) getActivity();
		if (articleMainActivity.isTabsVisible()) {
			return false;
		}
		return !TextUtils.isEmpty(articleMainActivity.getCurrentTabTag()) && articleMainActivity.getCurrentTabTag().equals("tab_video") && searchVisible;
	}

	private void updateSearchLayout() {
		// Reset first, so an early return leaves search hidden and adds no offset listener.
		searchVisible = false;
		if (null == searchLayout || null == contentLayout  || null == iconDivider || null == categoryIconView) {
			return;
		}
		final int searchHeight = getResources().getDimensionPixelSize(R.dimen.feed_top_search_height);
		final int tabHeight = getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height);
		// When disabled, the bar is hidden, the icon and divider are shown, and the
		// CoordinatorLayout behaviors of content and bar are cleared.
		if (!searchEnabled) {
			searchLayout.setVisibility(View.GONE);
			iconDivider.setVisibility(View.VISIBLE);
			categoryIconView.setVisibility(View.VISIBLE);
			UIUtils.updateLayoutMargin(contentLayout, -3, 0, -3, 0);
			CoordinatorLayout.LayoutParams lp1 = (CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams();
			if (null != lp1) {
				lp1.setBehavior(null);
				contentLayout.setLayoutParams(lp1);
			}
			CoordinatorLayout.LayoutParams lp2 = (CoordinatorLayout.LayoutParams) searchLayout.getLayoutParams();
			if (null != lp2) {
				lp2.setBehavior(null);
				searchLayout.setLayoutParams(lp2);
			}
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			iconDivider.setVisibility(View.GONE);
			categoryIconView.setVisibility(View.GONE);
			// When enabled, the content gets a bottom margin of minus the search height, and the
			// host's bottom margin covers both bars.
			UIUtils.updateLayoutMargin(contentLayout, -3, -3, -3, -searchHeight);
			if (tabHost != null) {
				tabHost.setDetailBottomMargin(searchHeight + tabHeight);
			}
			searchVisible = true;
		}
		// Added in both branches; AppBarOffsetListener only posts margin updates when
		// shouldShowSearch holds.
		searchLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, searchHeight, tabHeight));
	}
	
	@Override
	public void onUserVisibleChanged(boolean isFragmentVisible) {
		if (!isViewCreated()) {
			return;
		}
		// Refreshes now if the web view is ready, otherwise defers the refresh to onResume.
		if (isWebViewReady()) {
			refreshCategories();
		} else {
			pendingRefresh = true;
		}
	}
	
	/**
	 * Compares the old category after the current index with the new category at the current
	 * index, and both are read before the list is overwritten. With old [a,b,c] on page 0 and new
	 * [b,c], both are b, so the current page is re-selected with type 1 and bound to b.
	 */
	private void refreshCategories() {
		if (isViewCreated() && categoryManager != null && viewPager != null) {
			List<CategoryItem> newCategories = new ArrayList<>();
			newCategories.addAll(categoryManager.getCategories().values());
			CategoryItem fromCategoryItem = null;
			CategoryItem toCategoryItem = null;
			int nextIndex = viewPager.getCurrentItem() + 1;
			if (nextIndex >= 0 && nextIndex < categories.size()) {
				toCategoryItem = categories.get(nextIndex);
			}
			int currIndex = viewPager.getCurrentItem();
			if (currIndex >= 0 && currIndex < newCategories.size()) {
				fromCategoryItem = newCategories.get(currIndex);
			}
			categories.clear();
			categories.addAll(newCategories);
			
			categoryStrip.refreshTabs();
			pagerAdapter.notifyDataSetChanged();
			
			pendingRefresh = false;
			if (null != toCategoryItem && null != fromCategoryItem && StringUtils.equal(toCategoryItem.categoryId, fromCategoryItem.categoryId) && isWebViewReady()) {
				Fragment fr = pagerAdapter.getFragment(viewPager.getCurrentItem());
				if (fr instanceof MainTabListener) {
					((MainTabListener) fr).onTabSelected(1);
				}
				if (fr instanceof ArticleRecentFragment) {
					((ArticleRecentFragment) fr).bindSubCategories(fromCategoryItem);
				}
			}
		}
	}
	
	@Override
	public void onCategoryChanged(CategoryItem category) {}

	@Override
	public void onTabsRefreshed() {
		refreshCategories();
	}



	/**
	 * The manager is told it is resumed with true only on the first resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (categoryManager != null) {
			categoryManager.setResumed(firstResume);
		}
		if (pendingRefresh) {
			refreshCategories();
		}
		
		// On the first resume the first category is published as the pending source and the
		// current page is selected with type 1.
		if (firstResume) {
			firstResume = false;
			if (categories.size() > 0 && categories.get(0) != null) {
				CategoryItem category = categories.get(0);
				lastCategoryId = category.categoryId;
				notifyCategoryChanged();
			}
			onFragmentSelected(1);
		}
		// Saves the category shown at the current index to the host on every resume.
		int currentIndex = viewPager.getCurrentItem();
		if (currentIndex >= 0 && currentIndex < categories.size()) {
			currentCategoryId = categories.get(currentIndex).categoryId;
			saveCurrentCategory();
		}
	}

	private void saveCurrentCategory() {
		if (tabHost != null)
			tabHost.setCurrentCategory(currentCategoryId);
	}
	
	void notifyCategoryChanged() {
		if (tabHost != null) {
			tabHost.setPendingSource(lastCategoryId);
		}
	}
	
	@Override
	public void dispatchResume() {
		super.dispatchResume();
		// Resuming starts timing the stay, and pausing reports it.
		enterTime = System.currentTimeMillis();
	}
	
	@Override
	public void dispatchPause() {
		super.dispatchPause();
		reportStayTime();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (categoryManager != null) {
			// Pairs with the registerListener call in initTabs.
			categoryManager.unregisterListener(this);
		}
	}
	
	public void scrollCurrentFragment(int type) {
		// Forwards type to the current tab's onTabReselected; it does nothing before the view
		// exists or without an adapter or current tab.
		if (!isViewCreated()) {
			return;
		}
		MainTabListener cl = null;
		if (pagerAdapter != null)
			cl = pagerAdapter.getCurrentTab();
		if (cl != null)
			cl.onTabReselected(type);
	}

	/**
	 * 当切换页面时调用此方法，上报当前页所属频道
	 * @param fragmentIndex
	 */
	void onPageChanged(int fragmentIndex) {
		if (!isViewCreated()) {
			return;
		}
		Logger.v("TabVideoFragment", "onPageChanged " + fragmentIndex);
		// The old category's stay is reported and timing restarts before currentCategoryId moves
		// to the new page. The previous category becomes the pending source.
		reportStayTime();
		enterTime = System.currentTimeMillis();
		lastCategoryId = currentCategoryId;
		notifyCategoryChanged();
		if (fragmentIndex < categories.size()) {
			currentCategoryId = categories.get(fragmentIndex).categoryId;
			saveCurrentCategory();
		}

		this.categoryStrip.setCurrentTab(fragmentIndex);
		// Only a real page change pauses hot comments on the old page and releases them on the new
		// one.
		if (currentPage != fragmentIndex) {
			Fragment currFrag = pagerAdapter.getFragment(currentPage);
			if (null != currFrag && currFrag instanceof ArticleRecentFragment) {
				((ArticleRecentFragment) (currFrag)).pauseHotComments();
			}
			Fragment tmpFrag = pagerAdapter.getFragment(fragmentIndex);
			if (null != tmpFrag && tmpFrag instanceof ArticleRecentFragment) {
				((ArticleRecentFragment) (tmpFrag)).releaseHotComments();
			}
			currentPage = fragmentIndex;
		}
		// Binds the new category's sub-categories to the page that pageCallback resolves as
		// current.
		if (fragmentIndex < categories.size()) {
			CategoryItem category = categories.get(fragmentIndex);
			Fragment currFrag = pageCallback.getCurrentFragment();
			if (null != currFrag && currFrag instanceof ArticleRecentFragment && category != null) {
				((ArticleRecentFragment) (currFrag)).bindSubCategories(category);
			}
		}
	}

	IVideoController getVideoController() {
		// Returns null until initTabs sets context, or when the context does not implement
		// VideoControllerProvider.
		if (context instanceof VideoControllerProvider) {
			return ((VideoControllerProvider) context).getVideoController();
		}
		return null;
	}
	
	public void onFragmentSelected(int type) {
		// Does nothing until the web view is ready and the pager exists.
		if (!isWebViewReady() || viewPager == null)
			return;
		Fragment fr = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if (fr instanceof MainTabListener) {
			((MainTabListener)fr).onTabSelected(type);
		}
	}
/**
 * Forwards needRefresh to the current page's onTabScrolled.
 */
public void notifyFragmentRefresh(int needRefresh) {
		if(viewPager==null) {
			return;
		}
		Fragment fr = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if (fr instanceof MainTabListener) {
			((MainTabListener)fr).onTabScrolled(needRefresh);
		}
	}
	public MainTabsHost getTabCallback() {
		return pageCallback;
	}
	
	public TabPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}
	
	/**
	 * Logs only while a stay is timed for a known category and it lasted at least 5000 ms. Either
	 * way enterTime becomes 0, so a 3000 ms stay logs nothing and a second call without a restart
	 * logs nothing.
	 */
	void reportStayTime() {
		if (enterTime > 0 && !StringUtils.isEmpty(currentCategoryId)) {
			long stay_time = System.currentTimeMillis() - enterTime;
			if (stay_time >= 5000) {
				EventLogger.onEvent(context, "stay_category", currentCategoryId, stay_time, 0L);
			}
		}
		enterTime = 0;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding ends the stay, and showing starts a new one.
		if (hidden) {
			reportStayTime();
		} else {
			enterTime = System.currentTimeMillis();
		}
	}
}
