/*
 * Runnable posted by SystemMessageAdapter that, when run, tells the adapter's data source to
 * refresh the item at the stored position.
 */
package com.ss.android.article.base.feature.message;

class NotifyItemChangedRunnable implements Runnable {

    final SystemMessageAdapter owner;
    final int position;

    NotifyItemChangedRunnable(SystemMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.dataSource.notifyItemChanged(position);
    }
}
