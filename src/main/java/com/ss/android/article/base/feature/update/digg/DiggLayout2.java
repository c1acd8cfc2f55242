/*
 * Displays the paged list of users who digged an item, as a plain FrameLayout. show() inflates the
 * layout, reads digg_id from the arguments, creates the loader and views, and starts a refresh.
 * The loader reports each page to onLoadFinished, which builds the adapter on the first page with
 * new data and updates the footer and error toasts. Scrolling to the end, or the footer's own
 * load-more trigger, asks for the next page. hide() clears the visibility flag, so later results
 * are dropped, and releases pending requests.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.RequestHolder;
import com.ss.android.account.action.PagedListManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.update.adapter.DiggAdapter;
import com.ss.android.article.base.feature.update.comment.DiggListLoader;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.newmedia.browser.LoadMoreViewHolder;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class DiggLayout2 extends FrameLayout implements PagedListManager.ListListener
{
	protected AppData settings;
	protected View rootView;
	protected ProgressBar progressBar;
	protected ExtendRecyclerView recyclerView;
	protected AdapterHost adapter;
	protected DiggListLoader loader;
	private RequestHolder requestHelper;
	protected long diggId;
	/**
	 * Keeps the progress bar in place until the first finished load, which swaps it for the list.
	 */
	protected boolean firstLoad = true;
	private Bundle arguments;
	/**
	 * Set by show and hide; onLoadFinished ignores results while it is false.
	 */
	private boolean m_fVisible = false;
	private boolean needsEnterLog;
	Context context;
	
	/**
	 * Header from DiggAdapter; the footer hides it once the end of the list is shown.
	 */
	View headerView;
	private FooterHolder footer;
	
	public DiggLayout2(Context context) {
        super(context);
        this.context = context;
    }
	
	public void show() {
	    // Order matters. initViews looks up views in the inflated rootView, and refresh needs the
	    // loader that initData creates.
	    inflateLayout();
	    initData();
	    refresh();
	    m_fVisible = true;
	}
	
	public void hide() {
	    m_fVisible = false;
	    onHide();
	    cancelRequests();
	}
	
	public View inflateLayout()
	{
		rootView = LayoutInflater.from(context).inflate(
				AppResources.LayoutRes.digg_fragment, this);
		return rootView;
	}
	
	public void initData()
	{
		// Reads the bundle given through setArguments, as DiggDialog.initDiggLayout does; a
		// missing key yields 0.
		diggId = getArguments().getLong("digg_id");
		
		requestHelper = new RequestHolder();
		
		getActivity().getResources().getDisplayMetrics();
		
		initLoader();
		initViews();
	}
	
	protected void initViews()
	{
		progressBar = (ProgressBar) rootView
				.findViewById(AppResources.IdRes.progress);
		
		recyclerView = (ExtendRecyclerView) rootView
				.findViewById(AppResources.IdRes.recycler_view);
		recyclerView.setLayoutManager(new ExtendLinearLayoutManager(context));
		// The adapter is still null here on a first show; the real one is set in onLoadFinished.
		recyclerView.setAdapter(adapter);
		// With no cache, off-screen rows go straight to the recycled pool.
		recyclerView.setItemViewCacheSize(0);
		recyclerView.addOnScrollListener(new DiggScrollListener(this));
		
		// Inflated with the RecyclerView for its layout params but not attached to it;
		// addFooterView adds it.
		View view = getActivity().getLayoutInflater().inflate(
		    AppResources.LayoutRes.update_comment_footer, recyclerView, false);
		recyclerView.addFooterView(view);
		footer = new FooterHolder(view.findViewById(AppResources.IdRes.ss_footer_content));
		view.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.material_default_window_bg));
		// Starts hidden until a load shows loading or end state.
		footer.hide();
	}
	
	protected void initLoader()
	{
		settings = AppData.getInstance();
		// The loader fetches DIGG_LIST_URL for diggId and reports back through the ListListener
		// methods.
		loader = new DiggListLoader(getActivity(),
				ApiUrls.DIGG_LIST_URL,
				diggId);
		loader.addListener(this);
	}
	
	public void refresh()
	{
		loader.refresh();
		// Does nothing until the adapter exists.
		notifyDataChanged();
		if (needsEnterLog) {
		    needsEnterLog = false;
		    logEvent("enter_diggers");
		}       
	}
	
	public void onHide()
	{
	}
	
	public void cancelRequests() {
	    // requestHelper is null until initData, so a hide before any show releases nothing.
	    if (requestHelper != null) {
            requestHelper.release();
        }
	}
	
    @Override
    public void onLoadFinished(boolean loadMore, boolean hasNewData, int error)
    {
        if (!isVisible()) {
            return;
        }
        
        // A result arriving while another load is still running is skipped; the later callback
        // does the update.
        if (loader.isLoading()) {
            return;
        }
        
        footer.hide();

        if (firstLoad) {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        
        // Data reaches the adapter only when the load brought new data, the last page included.
        // The adapter and its top-spacing decoration are built once, on the first such result.
        if (hasNewData) {
            if (adapter == null) {
                List holderFactories = new ArrayList<>();
                DiggAdapter diggAdapter = new DiggAdapter(context);
                holderFactories.add(diggAdapter);
                adapter = new AdapterHost(holderFactories);
                recyclerView.setAdapter(adapter);
                
                headerView = diggAdapter.getHeaderView();
                
                recyclerView.addItemDecoration(new TopSpaceDecoration(this, 0, 0, 0, 0));
            }
            adapter.setData(loader.getItems());
        }
        
        updateFooter();
        
        switch(error){
            // The no-network toast appears only when nothing is listed yet. Codes 14, 15 and 18
            // always toast.
            case 12:{
                // network error
                if (getListCount() == 0) {
                    UIUtils.displayToast(getActivity(), 0, AppResources.StringRes.social_toast_no_network);
                }
                
                break;
            }
            case 14:
            case 15:
            case 18:
            {
                // failed
                UIUtils.displayToast(getActivity(), 0, AppResources.StringRes.social_toast_fail_action);
                break;
            }
        }
    }
    
    /**
     * Shows the end footer only once loading stopped, the total is positive and no pages remain.
     * For example, a total of 25 with hasMore false shows it, while a total of 0 or more pages
     * pending hides it.
     */
    private void updateFooter() {
        if (loader.isLoading()) {
            return;
        }
        int count = loader.getTotalCount();
        if (count > 0 && !loader.hasMore()) {
            footer.showError(count);
        } else {
            footer.hide();
        }
    }
    
    protected int getListCount() {
        return loader.getItems().size();
    }
    
    private void logEvent(String label) {
        if (getActivity() != null) {
            EventLogger.onEvent(getActivity(), "update_detail", label);
        }
    }
    
    protected void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * Skips while a load is running, so repeated scroll events start at most one request. The
	 * loading footer appears before the request.
	 */
	void loadMore() {
	    if (loader.isLoading()) {
	        return;
	    }
	    if (loader.hasMore()) {
	        footer.showLoading();
	        loader.loadMore();
	    }
	}
	
	 private Activity getActivity() {
	        return ActivityUtils2.getActivity(context);
	    }
	 
	 private boolean isVisible() {
	        return m_fVisible;
	    }
	 
	 public void setArguments(Bundle bundle) {
	     arguments = bundle;
	 }
	
	public Bundle getArguments() {
        return arguments;
    }

    /**
     * Load-more footer of the list. Its onLoadMore trigger routes to DiggLayout2.loadMore, and
     * showError switches it to its text state.
     */
    private class FooterHolder extends LoadMoreViewHolder
    {
        private View footerView;
        
        public FooterHolder(View itemView)
        {
            super(itemView);
            this.footerView = itemView;
            // Applied once at construction, giving the footer the same background as an update
            // comment item.
            applyStyle();
        }

        @Override
        protected void onLoadMore()
        {
            DiggLayout2.this.loadMore();
        }
        
        public void showError(int errorCode) {
            textView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            // Clearing loading lets the holder trigger another load later. The header is hidden as
            // the text appears.
            loading = false;
            UIUtils.setViewVisibility(DiggLayout2.this.headerView, View.INVISIBLE);
        }
        
        public void applyStyle() {
            UIUtils.setViewBackground(footerView,
                    ThemeUtils.getDrawable(footerView.getContext(), AppResources.DrawableRes.item_update_comment, false));
        }
        
    }
}
