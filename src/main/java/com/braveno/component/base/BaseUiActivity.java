package com.braveno.component.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModel;

import com.gyf.immersionbar.ImmersionBar;
import com.quaredex.network.event.BaseActionEvent;
import com.quaredex.network.event.base.IViewModelAction;
import com.quaredex.network.view.LoadingDialog;
import com.braveno.component.StateControl.StateView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen: shows the layout of {@link #getLayoutResId()}, creates the view model of
 * {@link #initViewModel()} and carries out its requests, covers the content with a no-network
 * view on demand, and ends requests bound with {@link #bindToLifecycle()} at the matching
 * lifecycle step.
 */
public abstract class BaseUiActivity extends AppCompatActivity implements LifecycleProvider<Lifecycle.Event> {

    protected Context mContext;

    /** Status bar settings of this screen, set up by subclasses. */
    protected ImmersionBar bar;

    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    private StateView mStateView;

    private LoadingDialog mLoadingDialog;

    public BaseUiActivity() {
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleSubject.onNext(event));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutResId());
        ViewModel viewModel = initViewModel();
        if (viewModel instanceof IViewModelAction) {
            ((IViewModelAction) viewModel).getActionLiveData().observe(this, this::onAction);
        }
    }

    protected abstract int getLayoutResId();

    /**
     * @return the screen's view model; one that is an {@link IViewModelAction} gets its requests
     * carried out here. May be null.
     */
    protected abstract ViewModel initViewModel();

    /**
     * @return the ImmersionBar keyboard mode (a WindowManager soft input mode), or a negative
     * value to leave the keyboard alone
     */
    protected abstract int getKeyBoardMode();

    public BaseUiActivity getContext() {
        return this;
    }

    /** Covers the content with the no-network view; a tap on it calls {@link #showContentView()}. */
    protected void showNoNetView() {
        if (mStateView == null) {
            mStateView = new StateView(this);
            mStateView.setOnRetryClickListener((view, type) -> showContentView());
            ((ViewGroup) findViewById(android.R.id.content)).addView(mStateView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStateView.showNoNetwork();
    }

    protected void showContentView() {
        if (mStateView != null) {
            mStateView.showContent();
        }
    }

    private void onAction(BaseActionEvent event) {
        switch (event.getAction()) {
            case BaseActionEvent.SHOW_LOADING_DIALOG:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = LoadingDialog.getLoadingDialog(this, event.getMessage());
                if (!isFinishing() && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                break;
            case BaseActionEvent.DISMISS_LOADING_DIALOG:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case BaseActionEvent.SHOW_TOAST:
                Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case BaseActionEvent.FINISH_WITH_RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case BaseActionEvent.FINISH:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, BaseUiActivity::endOf);
    }

    /** The step that ends what was bound at the given step. */
    private static Lifecycle.Event endOf(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                return Lifecycle.Event.ON_DESTROY;
            case ON_START:
                return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
                return Lifecycle.Event.ON_PAUSE;
            case ON_PAUSE:
                return Lifecycle.Event.ON_STOP;
            case ON_STOP:
                return Lifecycle.Event.ON_DESTROY;
            default:
                throw new OutsideLifecycleException("Cannot bind to lifecycle after " + event);
        }
    }
}
