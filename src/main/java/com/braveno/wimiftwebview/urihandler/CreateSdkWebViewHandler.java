/*
 * Opens the SDK web page activity for the "_createSdkView" module. The target URL is URL-decoded
 * and must not be empty. The handler then decides whether the native title bar is shown. The
 * response callback is stored statically on BravenoWebViewActivity, after which loadWeb starts the
 * page from the sending activity. The token and title come from the dispatch URI, and an empty
 * JSON object is passed as extra parameters.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.StringUtils;
import com.braveno.sdk.BravenoWebViewActivity;
import com.braveno.utils.log.JLog;

import java.net.URLDecoder;

import org.json.JSONObject;

/***
 * 描述:SDK专用处理
 */
public class CreateSdkWebViewHandler extends UriDispatcherHandler {
    public CreateSdkWebViewHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "_createSdkView";
    }

    @Override
    public void onReceiveUri(final UriWraper pUri, final UriResponseCallback result) {
        String url =  getNotNullParameter(pUri,"url");//Url地址

        try {
            // The URL is always decoded, so "%3F" becomes "?" and "+" becomes a space. If decoding
            // fails, the raw value is kept.
            url = URLDecoder.decode(url,"UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(url)) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "wallet-00", "url is null");
        }
        String title = pUri.getQueryParameter("title");//标题
        String webviewHead = pUri.getQueryParameter("_webviewHead_");//是否有导航栏
        int showHead = 1;//1：有导航栏，0：没有导航栏（主要由H5控制）
        if (StringUtils.isEmpty(webviewHead)) {
            Uri receiveUrL = Uri.parse(url);
            String isHideHead = receiveUrL.getQueryParameter("_webviewHead_");//0:没有导航栏（主要由H5控制）
            if (TextUtils.equals("0", isHideHead)) {
                showHead = 0;
            } else {
                showHead =  1;
            }
        } else {
            // This is the base class's integer overload, defaulting to 1.
            showHead = pUri.getQueryParameter("_webviewHead_", 1);
        }
        JLog.d("url="+url);

        // A sender is required because loadWeb starts the activity from it. Without one, the
        // caller is told to build the URI with UriWraper.from(String, Activity).
        if (pUri.getSendSource() == null) {
            result.onFailed(new BaseException(BaseException.Kind.BUSINESS, "", "call source is null,please call UriWraper.from(String,Activity)"));
        } else {
            //监听URL回调
            BravenoWebViewActivity.setUriResoponseCallback(result);
            JSONObject paramJson = new JSONObject();
            String token = pUri.getQueryParameter("token");

            BravenoWebViewActivity.loadWeb(pUri.getSendSource(), url, token, title, showHead == 1, paramJson);
        }
    }

    @Override
    public void onResponsed() {

    }
}
