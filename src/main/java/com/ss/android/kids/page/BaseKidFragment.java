/*
 * Fragment base that inflates the subclass layout without attaching it to the container. It lets
 * the subclass bind views on that layout and returns it as the fragment view.
 */
package com.ss.android.kids.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseFragment;

public abstract class BaseKidFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);
}
