package com.ss.android.article.base.feature.update.digg;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.ViewDialogContainer;

class DiggDialogLayout extends ViewDialogContainer
{
    
    final DiggDialog dialog;
    
    DiggDialogLayout(DiggDialog owner, Context context, ViewGroup contentView)
    {
        super(context, contentView);
        this.dialog = owner;
    }
    
    @Override
    public ViewGroup.LayoutParams createLayoutParams()
    {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. attachDialog later overrides the height.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);
        // -1 is RelativeLayout.TRUE, which pins the panel to the parent's bottom.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        
        return rlp;
    }
}
