package com.braveno.vflow.impl;

import com.braveno.vflow.http.bean.BaseListEntity;

import java.util.List;

/**
 * Same as ApiCallBack, but the success result carries rows and total; T is the type of one row.
 */
public interface ApiListCallBack<T> {
    void onSuccess(BaseListEntity<List<T>> result);

    void onFail(String code, String msg);
}
