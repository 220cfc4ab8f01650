package com.braveno.vflow.impl;

import com.braveno.vflow.http.bean.BaseListEntity;

/**
 * Same as ApiCallBack, but the success result carries rows and total.
 */
public interface ApiListCallBack {
    void onSuccess(BaseListEntity result);

    void onFail(String code, String msg);
}
