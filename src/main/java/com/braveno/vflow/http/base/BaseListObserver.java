/*
 * Handles BaseListEntity results for an ApiListCallBack with the same flow as BaseHttpObserver.
 * onNext forwards successes, sends failed entities' code and description to fail, and onError maps
 * throwables to fixed texts. fail behaves differently: the session codes show the re-login dialog
 * and reset the user, then fall through to the common steps. Every failure may toast through
 * needToast before the network check decides whether onFail runs. There is no phone-code branch,
 * and the entity's message is not used.
 */
package com.braveno.vflow.http.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.braveno.utils.log.JLog;
import com.braveno.utils.manager.TopActivityManager;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.view.ToastMaker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Description: 网络请求观察器：根据状态码分发Result
 */
public class BaseListObserver implements Observer<BaseListEntity> {
    /**
     * This must be non-null, because onNext calls it without checking.
     */
    private ApiListCallBack mCallBack;

    public BaseListObserver(ApiListCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        JLog.d("onSubscribe");
    }
    @Override
    public void onNext(BaseListEntity baseEntity) {
        if (baseEntity.isSuccess()) {
            mCallBack.onSuccess(baseEntity);
        } else {
            JLog.d("网络请求 ---- "+ baseEntity.getErrorCode());
            JLog.d("网络请求 ---- "+ baseEntity.getErrorDesc());
            // Only the code and description reach fail; the entity's message is dropped.
            fail(baseEntity.getErrorCode(), baseEntity.getErrorDesc(), mCallBack);
        }
    }
    @Override
    public void onComplete() {
        JLog.d("onComplete");
    }
    @Override
    public void onError(Throwable e) {
        JLog.d("接口异常信息 ---- " + e.getMessage());
        // The error body is read only so that it can be logged. If reading it throws, the
        // exception is printed and no callback follows.
        if (e instanceof HttpException) {
            try {
                HttpException httpException = (HttpException) e;
                Response<?> response = httpException.response();
                String errorInfo = response.errorBody().string();
                JLog.d("接口异常信息 ---- " + errorInfo);
                fail(e.getMessage(), "服务器请求异常", mCallBack);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Any throwable other than HttpException gets the timeout text.
            fail(e.getMessage(), "网络连接超时，请稍后再试", mCallBack);
        }
    }

    public void fail(String errorCode, String errorMsg, ApiListCallBack mCallBack) {
        // This branch does not return. After the reset, the session codes also go through the
        // toast and the callback below.
        if (HttpCode.TOKEN_TIME_OUT.equals(errorCode) || HttpCode.ERROR_LOGOUT.equals(errorCode)) {
            if (User.getInstance().isLogin()){
                if (TopActivityManager.getInstance().getCurrentActivity() != null ) {
                    CommonDialog  commonDialog = new CommonDialog(TopActivityManager.getInstance().getCurrentActivity());
                    commonDialog.setTitle("提示");
                    commonDialog.setMessage("请重新登录账号");
                    commonDialog.setClickListener(true, "确定", new CommonDialog.OnClickClickListener() {
                        @Override
                        public void sure() {
                            commonDialog.dismiss();
                        }

                        @Override
                        public void close() {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                }
            }
            User.getInstance().resetUserBean();
        }

        // The toast comes before the network check. For example, an offline onError with the
        // timeout text toasts that text, then the network text, and skips onFail.
        if (needToast(errorCode, errorMsg)) ToastMaker.show(errorMsg);

        if (!isNetworkAvailable()) {
            ToastMaker.show("网络不可用，请稍后再试");
        } else {
            if (mCallBack != null)
                mCallBack.onFail(errorCode, errorMsg);
        }

    }

    /**
     * This version has no "423" rule. Code "423" with a non-empty text toasts here, while
     * BaseHttpObserver suppresses it.
     */
    private boolean needToast(String errorCode, String errorMsg) {
        return !TextUtils.isEmpty(errorMsg)
                && !"null".equals(errorMsg)
                && !( !TextUtils.isEmpty(errorCode) && errorCode.equals("ACT-10020"));
    }

    /**
     * Returns true if any reported network is CONNECTED. It returns false when the service or the
     * list is null, or when the list is empty.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) JLApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        if (networkInfo != null && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
