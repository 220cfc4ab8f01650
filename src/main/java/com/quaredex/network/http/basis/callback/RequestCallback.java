package com.quaredex.network.http.basis.callback;

import com.quaredex.network.http.basis.exception.base.BaseException;

/**
 * Callback that receives either a typed result on success or a BaseException on failure.
 */
public interface RequestCallback<T> {
    void onSuccess(T t);

    void onFail(BaseException exception);
}
