/*
 * Reacts to drag state changes of the user strip. States 1 and 2 are only logged, and any other
 * value except 3 logs as unknown. State 3 opens the followed-users detail screen, but only if
 * PanelOffsetListener has set dragTriggered, which happens when the offset passed -100.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.ui.drag.DragHelper;
import com.ss.android.article.base.ui.drag.StateListener;

class PanelStateListener implements StateListener {
    final PgcUserPanel owner;

    PanelStateListener(PgcUserPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(DragHelper helper, int side, int state) {
        if (state == 1) {
            Logger.d("HorizontalRecyclerView", "State: STATE_DRAG_START_SIDE");
        } else if(state == 2){
            Logger.d("HorizontalRecyclerView", "State: STATE_DRAG_END_SIDE");
        }else if(state == 3){
            // dragTriggered is read as it stands at this moment, so it reflects the last offset
            // reported before state 3 arrived.
            if(owner.dragTriggered){
                Intent intent = new Intent(owner.context, MyConcernDetailActivity.class);
                owner.context.startActivity(intent);
            }
        }else{
            Logger.d("HorizontalRecyclerView", "State: Unknow");
        }
    }
}
