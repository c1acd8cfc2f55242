/*
 * Base fragment that owns one presenter and drives it through the fragment lifecycle. The
 * presenter is created in onCreate, then attached and initialised while the view is built, and it
 * receives resume, pause, save-state and activity-result calls. It is destroyed and detached
 * together with the view. Subclasses supply the layout, the presenter and the view setup steps.
 */
package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseFragment;

public abstract class AbsPresenterFragment<P extends Presenter> extends BaseFragment implements AccountDialogBase{


    private P presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating only when absent keeps the same presenter if onCreate runs again on this
        // instance; the presenter receives the hosting activity as its context.
        if(presenter==null){
            presenter=createPresenter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int layoutResId=getLayoutId();
        // Inflated with no parent, so the root element's own layout params from XML are not
        // applied.
        View rootView=inflater.inflate(layoutResId,null);
        // Order matters: views exist before the presenter is attached and initialised with the
        // arguments, so init can already call into the view. Events, onViewReady, initData and
        // afterViewCreated then run against an initialised presenter.
        initViews(rootView);
        presenter.attachView(this);
        presenter.init(getArguments(),savedInstanceState);
        initEvents();
        onViewReady();
        initData(rootView, savedInstanceState);
        afterViewCreated(rootView);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter(Context context);

    protected abstract void initViews(View rootView);

    protected abstract void initData(View rootView,Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void afterViewCreated(View rootView);

    protected void onViewReady(){

    }



    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down with the view, not with the fragment; a later onCreateView on
        // this fragment reattaches and re-inits the same presenter object.
        presenter.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode,resultCode,data);
    }

    public P getPresenter(){
        return presenter;
    }

}
