/*
 * Turns each RxJava result for a BaseEntity request into ApiCallBack calls. onNext passes
 * successful entities to onSuccess and sends failed ones to fail, together with their message,
 * code and description. onError maps throwables to fixed texts and then calls fail. fail sorts by
 * code: the two session codes may show a re-login dialog, then reset the user and report failure;
 * the phone code toasts and reports; any other code is reported only while a network is connected.
 * The only state is the callback given at construction.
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
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

public class BaseHttpObserver implements Observer<BaseEntity> {
    /**
     * This must be non-null: onNext, and the first two branches of fail, call it without checking.
     */
    private ApiCallBack mCallBack;

    public BaseHttpObserver(ApiCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        JLog.d("onSubscribe");

    }
    @Override
    public void onNext(BaseEntity baseEntity) {
        if (baseEntity.isSuccess()) {
            mCallBack.onSuccess(baseEntity);
            JLog.d("获取配置 --6- 进来了");
        } else {
            JLog.d("获取配置 --7- 进来了");
            JLog.d("网络请求 ---- "+ baseEntity.getErrorCode());
            JLog.d("网络请求 ---- "+ baseEntity.getErrorDesc());
            // message is passed apart from the description so that the phone-error branch can hand
            // the server's message to the callback.
            fail(baseEntity.getMessage(),baseEntity.getErrorCode(), baseEntity.getErrorDesc(), mCallBack);
        }
    }
    @Override
    public void onComplete() {
        JLog.d("onComplete");
    }
    @Override
    public void onError(Throwable e) {
        JLog.d("接口异常信息 ---- " + e.getMessage());
        // For HTTP status errors the error body is only logged. The callback sees the exception
        // message as errorCode and the fixed server-error text as errorMsg.
        if (e instanceof HttpException) {
            try {
                HttpException httpException = (HttpException) e;
                Response<?> response = httpException.response();
                String errorInfo = response.errorBody().string();
                JLog.d("接口异常信息 ---- " + errorInfo);
                // fail runs only after the body has been read. An exception while reading is
                // printed, and no callback follows.
                fail(null,e.getMessage(), "服务器请求异常", mCallBack);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Every throwable other than HttpException gets the timeout text, whatever its cause.
            fail(null,e.getMessage(), "网络连接超时，请稍后再试", mCallBack);
        }
    }

    /**
     * The parameter mCallBack shadows the field; the callers here pass the field.
     */
    public void fail(String message,String errorCode, String errorMsg, ApiCallBack mCallBack) {
         // The dialog needs both a logged-in user and a current activity. resetUserBean and onFail
         // run either way, so the session is cleared even when no dialog can be shown.
         if (HttpCode.TOKEN_TIME_OUT.equals(errorCode) || HttpCode.ERROR_LOGOUT.equals(errorCode)) {
            if (User.getInstance().isLogin()){
                if (TopActivityManager.getInstance().getCurrentActivity() != null ) {
                    CommonDialog  commonDialog = new CommonDialog(TopActivityManager.getInstance().getCurrentActivity());
                    commonDialog.setTitle("提示");
                    commonDialog.setMessage("请重新登录账号");
                    // Both buttons only dismiss the dialog; it starts nothing else.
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
            mCallBack.onFail(errorCode, errorMsg);

        } else if (HttpCode.ERROR_PHONE.equals(errorCode)) {
            if (StringUtil.isNotEmpty(message)){
                ToastMaker.show(errorMsg);
                mCallBack.onFail(errorCode, message);
            }else {
                ToastMaker.show(errorMsg);
                mCallBack.onFail(errorCode, errorMsg);
            }
        }else {
            // When no network is connected, only the network toast appears and the callback is not
            // called.
            if (!isNetworkAvailable()) {
                ToastMaker.show("网络不可用，请稍后再试");
            } else {
                if (needToast(errorCode, errorMsg)) ToastMaker.show(errorMsg);
                if (mCallBack != null)
                    mCallBack.onFail(errorCode, errorMsg);
            }
        }
    }

    /**
     * Returns true only when errorMsg is non-empty and not the literal "null", and the code is
     * neither "ACT-10020" nor "423". For example, code "423" with text "X" gives no toast, but
     * onFail still receives it.
     */
    private boolean needToast(String errorCode, String errorMsg) {
        return !TextUtils.isEmpty(errorMsg)
                && !"null".equals(errorMsg)
                && !( !TextUtils.isEmpty(errorCode) && errorCode.equals("ACT-10020"))
                && !("423").equals(errorCode);
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. It returns false if
     * the service is missing or the list is null or empty. It uses the application context, so it
     * needs no activity.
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
