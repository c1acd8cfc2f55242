/*
 * Hosts the child's profile view group: after the layout is inflated, the group is found and given
 * the hosting activity, and when the view is torn down its contents are saved.
 */
package com.ss.android.kids.parent.kidinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.R;
import com.ss.android.kids.account.KidInfoViewGroup;
import com.ss.android.kids.page.BaseKidFragment;

public class KidInfoFragment extends BaseKidFragment {

    private KidInfoViewGroup kidInfoGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Saving runs before the superclass tears down the view.
        kidInfoGroup.saveInfo();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kid_info_fragment;
    }

    @Override
    public void initViews(View view) {
        kidInfoGroup = (KidInfoViewGroup) view.findViewById(R.id.parent_center_kid_info_group);
        kidInfoGroup.setAttachedActivity(getActivity());
    }
}
