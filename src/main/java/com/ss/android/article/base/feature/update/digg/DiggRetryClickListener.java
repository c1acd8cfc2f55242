/*
 * Reopens the digg users dialog of the holder's owning UpdateDetailView on any click, whichever
 * view was tapped.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

class DiggRetryClickListener implements View.OnClickListener
{
    
    final UpdateDetailView.DiggUserHolder holder;
    
    DiggRetryClickListener(UpdateDetailView.DiggUserHolder owner)
    {
        this.holder = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        holder.owner.showDiggDialog();           
    }
    
}
