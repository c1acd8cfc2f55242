package com.ss.android.article.base.feature.update.comment;

import android.widget.ImageView;

import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.ForwardGroupInfo;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;

/**
 * What an update row (UpdateCommentHolder) asks its screen to do when one of its parts is
 * tapped.
 */
public interface UpdateActionListener {
    /** The author's avatar or name; position is the event label ("click_avatar"...). */
    void onUserClick(CommentUser user, String position);

    /** Opens an update (or the forwarded one) in the comment detail dialog. */
    void onForwardListClick(long groupId, DataList<UpdateItem> forwards, boolean forward);

    /** The article block of an update. */
    void onForwardGroupClick(ForwardGroupInfo groupInfo);

    /** The digg button. */
    void onDiggClick(ReplyItem item);

    /** Reply to the update or to one of its comments. */
    void onReplyClick(ReplyItem item);

    /** The report label. */
    void onReportClick();

    /** The diggers count: opens the diggers list. */
    void onDiggListClick();

    /** A thumbnail of the update's pictures. */
    void onImageClick(ImageView snapshot, UpdateItem update, int position);
}
