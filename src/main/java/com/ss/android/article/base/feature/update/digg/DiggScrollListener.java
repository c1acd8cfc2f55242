/*
 * Triggers paging of a DiggLayout2 list when scrolling brings its last loaded item into view;
 * scroll state changes are ignored.
 */
package com.ss.android.article.base.feature.update.digg;

import android.support.v7.widget.RecyclerView;

class DiggScrollListener extends RecyclerView.OnScrollListener
{
    final DiggLayout2 layout;
    
    DiggScrollListener(DiggLayout2 owner)
    {
        super();
        this.layout = owner;
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        if (layout.recyclerView == null) {
            return;
        }
        int itemCount = layout.loader.getItems().size();
        // Fires when the last visible position is the last item index: with 20 items, position 19
        // gives 19 + 1 == 20. Lists of one item or none never page from scrolling.
        if (itemCount > 1 && itemCount == layout.recyclerView.getLastVisiblePosition() + 1) {
            layout.loadMore();       
        }
    }
    
}
