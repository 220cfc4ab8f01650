package com.quaredex.network.event.base;

import androidx.lifecycle.MutableLiveData;

import com.quaredex.network.event.BaseActionEvent;

/**
 * Contract that lets a view model drive its screen: it exposes the action LiveData and can ask for
 * finishing, loading display, toasts and dismissal.
 */
public interface IViewModelAction {
    MutableLiveData<BaseActionEvent> getActionLiveData();

    void finish();

    void finishWithResultOk();

    void startLoading();

    void startLoading(String message);

    void showToast(String message);

    void dismissLoading();
}
