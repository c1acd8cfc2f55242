/*
 * Maps the horizontal drag offset of the user strip onto the arrow shadow's progress. It also
 * decides whether the drag has gone far enough to open the detail list.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.ui.drag.DragHelper;
import com.ss.android.article.base.ui.drag.OffsetListener;

class PanelOffsetListener implements OffsetListener {
    final PgcUserPanel owner;

    PanelOffsetListener(PgcUserPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(DragHelper helper, int side, float offset) {
        Logger.d("HorizontalRecyclerView", "Offset: " + ((int) (offset)));
        // An offset of 0 down to -100 drives the shadow and clears the trigger, so -40 gives
        // progress 40. Anything below -100 arms the trigger. A positive offset clears it without
        // touching the shadow.
        if(offset == 0 || (offset < 0 && offset >= -100)) {
            owner.shadowView.setProgress(Math.abs((int)offset));
            owner.dragTriggered = false;
        }else{
            owner.dragTriggered = (offset < -100);
        }
    }
}
