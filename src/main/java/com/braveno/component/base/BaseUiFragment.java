/*
 * Fragment base that wraps a subclass's content view in a layout holding a StateView, then
 * switches between content, loading, empty, error and no-network displays. onCreateWrapView must
 * run first: it fills mStateView, which every show and set method goes through, and routes retry
 * taps to overridable hooks by state type.
 */
package com.braveno.component.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaredex.network.base.BaseHttpFragment;
import com.braveno.component.R;
import com.braveno.component.StateControl.OnRetryClickListener;
import com.braveno.component.StateControl.StateView;
import com.braveno.component.StateControl.Type;

/**
 *  包含状态处理的fragment
 */
public abstract class BaseUiFragment extends BaseHttpFragment{

    /**
     * Null until onCreateWrapView runs; the show methods check for null and then do nothing, while
     * the set methods dereference it directly.
     */
    protected StateView mStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * The returned view is the inflated root, with childView nested inside full_content_layout;
     * the root is inflated without a parent.
     */
    protected View onCreateWrapView(View childView) {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_base_state,null);
        FrameLayout full_content_layout = (FrameLayout) rootView.findViewById(R.id.full_content_layout);
        mStateView = (StateView) rootView.findViewById(R.id.state_view);

        full_content_layout.addView(childView);

        mStateView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void onRetryClick(View view, Type type) {
                // LOADING has no case, so a retry tap in that state calls no hook.
                switch (type){
                    case ERROR:
                        errorOnRetry();
                        break;
                    case EEMPTY:
                        emptyOnRetry();
                        break;
                    case NONETWORK:
                        noNetworkOnRetry();
                        break;
                }
            }
        });


        return rootView;
    }

    protected void errorOnRetry(){
    }
    protected void emptyOnRetry(){}
    /**
     * Unlike the error and empty hooks, which do nothing unless overridden, the default here just
     * shows the content again.
     */
    protected void noNetworkOnRetry(){
        showContentView();
    }


    protected void showContentView(){
        if(mStateView !=null){
            mStateView.showContent();
        }
    }

    /**
     * 设置无网状态下的提示View
     * @param layoutRes
     */
    protected void setNoNetworkView(int layoutRes) {
        if (mStateView != null) {
            mStateView.setNoNetworkView(layoutRes);
        }
    }

    protected void showNoNetView(){
        if (mStateView != null) {
            mStateView.showNoNetwork();
        }
    }

    protected void showLoadingView(){
        if(mStateView != null){
            mStateView.showLoading();
        }
    }
    protected void showEmptyView(){
        if(mStateView != null){
            mStateView.showEmpty();
        }
    }

    /**
     * 设置空数据提示
     * @param layoutId
     */
    protected void setEmptyView(int layoutId){
        // No null check: calling this, setErrorView or setLoadingView before onCreateWrapView
        // throws a NullPointerException.
        mStateView.setEmptyView(layoutId);
    }

    /**
     * 设置错误提示
     * @param layoutId
     */
    protected void setErrorView(int layoutId){
        mStateView.setErrorView(layoutId);
    }
    /**
     * 设置加载提示
     * @param layoutId
     */
    protected void setLoadingView(int layoutId){
        mStateView.setLoadingView(layoutId);
    }

    protected void showErrorView(){
        if(mStateView != null){
            mStateView.showError();
        }

    }



}
