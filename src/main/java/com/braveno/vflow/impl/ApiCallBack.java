/*
 * Reports a request's outcome: the BaseEntity envelope, or an error code and message.
 */
package com.braveno.vflow.impl;

import com.braveno.vflow.http.bean.BaseEntity;

public interface ApiCallBack<T> {

    void onSuccess(BaseEntity<T> result);

    void onFail(String code, String msg);
}
