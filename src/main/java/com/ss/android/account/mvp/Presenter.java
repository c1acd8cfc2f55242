/*
 * Contract between a view and its presenter: AbsPresenterFragment calls attachView, then init,
 * then the lifecycle hooks, and finally onDestroy before detachView.
 */
package com.ss.android.account.mvp;

import android.content.Intent;
import android.os.Bundle;

public interface Presenter<V extends AccountDialogBase> {
    void init(Bundle arguments,Bundle savedInstance);
    void attachView(V view);
    void detachView();
    void onResume();
    void onPause();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
