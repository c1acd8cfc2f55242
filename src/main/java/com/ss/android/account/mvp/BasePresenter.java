/*
 * Default presenter that holds the context and the attached view, provides empty lifecycle hooks
 * for subclasses, and creates a main-thread Handler on first use.
 */
package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class BasePresenter<V extends AccountDialogBase> implements Presenter<V>{

    private Context context;

    /**
     * Null between detachView and the next attachView, so check isViewAttached before calling into
     * it from delayed work.
     */
    protected V view;

    private Handler handler;

    public BasePresenter(Context context) {
        this.context=context;
    }

    @Override
    public void attachView(V view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        this.view=null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected Context getContext(){
        return context;
    }

    public boolean isViewAttached(){
        return view!=null;
    }

    public V getView(){
        return view;
    }

    public Handler getHandler(){
        // Double-checked creation under this object's lock means concurrent first calls still
        // create one Handler, bound to the main looper whichever thread asks.
        if(handler==null){
            synchronized(this){
                if(handler==null){
                    handler=new Handler(Looper.getMainLooper());
                }
            }

        }
        return handler;
    }

}
