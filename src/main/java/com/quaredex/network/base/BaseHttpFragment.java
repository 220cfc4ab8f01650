/*
 * Records every lifecycle event of the fragment in a replaying subject from construction on.
 * onCreate asks initViewModel for the view model and observes its action LiveData, turning each
 * BaseActionEvent into a loading dialog, a toast or closing the host activity. Rx streams composed
 * with bindToLifecycle end at the step that matches the one current when they were bound, as endOf
 * maps it.
 */
package com.quaredex.network.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModel;

import com.quaredex.network.event.BaseActionEvent;
import com.quaredex.network.event.base.IViewModelAction;
import com.quaredex.network.view.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the fragments that make requests: creates the view model of {@link #initViewModel()}
 * and carries out its requests, and ends requests bound with {@link #bindToLifecycle()} at the
 * matching lifecycle step.
 */
public abstract class BaseHttpFragment extends Fragment implements LifecycleProvider<Lifecycle.Event> {

    /**
     * A BehaviorSubject hands its latest event to each new subscriber, so a stream bound at any
     * time knows the current lifecycle step.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    private LoadingDialog mLoadingDialog;

    public BaseHttpFragment() {
        // Added in the constructor, before onCreate, so ON_CREATE and every later event reach the
        // subject.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleSubject.onNext(event));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModel viewModel = initViewModel();
        // Only view models that are an IViewModelAction are observed; a null view model fails the
        // instanceof and is ignored. Observing with this fragment as owner ties delivery to the
        // fragment's lifecycle.
        if (viewModel instanceof IViewModelAction) {
            ((IViewModelAction) viewModel).getActionLiveData().observe(this, this::onAction);
        }
    }

    /**
     * @return the fragment's view model; one that is an {@link IViewModelAction} gets its requests
     * carried out here. May be null.
     */
    protected abstract ViewModel initViewModel();

    private void onAction(BaseActionEvent event) {
        Activity activity = getActivity();
        // Without a host activity no dialog, toast or finish can be carried out, so the event is
        // dropped.
        if (activity == null) {
            return;
        }
        switch (event.getAction()) {
            case BaseActionEvent.SHOW_LOADING_DIALOG:
                // A dialog still showing is dismissed first, so a new one neither stacks on it nor
                // leaves it open without a reference.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = LoadingDialog.getLoadingDialog(activity, event.getMessage());
                // A finishing activity gets no dialog.
                if (!activity.isFinishing() && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                break;
            case BaseActionEvent.DISMISS_LOADING_DIALOG:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case BaseActionEvent.SHOW_TOAST:
                Toast.makeText(activity, event.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case BaseActionEvent.FINISH_WITH_RESULT_OK:
                // The result is set before finish so the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case BaseActionEvent.FINISH:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        // hide keeps subscribers from pushing their own events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // The current step picks the ending step: a stream bound after ON_RESUME ends at ON_PAUSE,
        // one bound after ON_CREATE ends at ON_DESTROY.
        return RxLifecycle.bind(lifecycleSubject, BaseHttpFragment::endOf);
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
                // After ON_DESTROY, or for ON_ANY, there is no later step to end on, so binding
                // fails.
                throw new OutsideLifecycleException("Cannot bind to lifecycle after " + event);
        }
    }
}
