package com.quaredex.network.event.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quaredex.network.event.BaseActionEvent;

/**
 * Base of the view models. Requests for the screen (loading dialog, toast, finish) go out as
 * {@link BaseActionEvent}s on {@link #getActionLiveData()}, which the base screen observes.
 * Must be called on the main thread.
 */
public class BaseViewModel extends ViewModel implements IViewModelAction {

    private final MutableLiveData<BaseActionEvent> actionLiveData = new MutableLiveData<>();

    protected LifecycleOwner lifecycleOwner;

    void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public MutableLiveData<BaseActionEvent> getActionLiveData() {
        return actionLiveData;
    }

    @Override
    public void startLoading() {
        startLoading(null);
    }

    @Override
    public void startLoading(String message) {
        send(BaseActionEvent.SHOW_LOADING_DIALOG, message);
    }

    @Override
    public void dismissLoading() {
        send(BaseActionEvent.DISMISS_LOADING_DIALOG, null);
    }

    @Override
    public void showToast(String message) {
        send(BaseActionEvent.SHOW_TOAST, message);
    }

    @Override
    public void finish() {
        send(BaseActionEvent.FINISH, null);
    }

    @Override
    public void finishWithResultOk() {
        send(BaseActionEvent.FINISH_WITH_RESULT_OK, null);
    }

    private void send(int action, String message) {
        BaseActionEvent event = new BaseActionEvent(action);
        event.setMessage(message);
        actionLiveData.setValue(event);
    }
}
