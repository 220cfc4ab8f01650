/*
 * Opens RemindWebViewActivity for the "_createWebView" module. The URL is decoded if it contains
 * '%'. When UrlUtil.checkToken accepts it, the stored token is appended. The handler then works
 * out whether the title bar is shown, with a special override for card quick-pay requests. Finally
 * it stores the response callback statically on the activity and loads the page from the sender.
 * The token passed to loadWeb is the dispatch URI's own "token" parameter, not the stored one that
 * was appended to the URL.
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
import com.braveno.utils.SPUtils;
import com.braveno.utils.UrlUtil;
import com.braveno.vflow.activity.RemindWebViewActivity;

import java.net.URLDecoder;

public class CreateWebViewHandler extends UriDispatcherHandler {
    public CreateWebViewHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "_createWebView";
    }

    @Override
    public void onReceiveUri(final UriWraper pUri, final UriResponseCallback result) {
        String url = getNotNullParameter(pUri, "url");//Url地址
        try {
            if (!StringUtils.isEmpty(url)) {
                // Decoding only runs on URLs containing '%'. A URL with '+' but no '%' therefore
                // keeps its '+' instead of gaining a space.
                if (url.contains("%")) {
                    url = URLDecoder.decode(url, "utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(UrlUtil.checkToken(url)){
            //判断页面是否有传参过来
            if(UrlUtil.checkUrl(url)){
                url = url+"&token="+ SPUtils.get("token","");
            }else {
                url = url+"?token="+SPUtils.get("token","");
            }
        }
        if (StringUtils.isEmpty(url)) {
            throw new BaseException(BaseException.Kind.UNEXPECTED, "wallet-00", "url is null");
        }

        pUri.getQueryParameter("clientSource");//客户端来源
        String title = pUri.getQueryParameter("title");//标题
        String token = pUri.getQueryParameter("token");//token
        String webviewHead = pUri.getQueryParameter("_webviewHead_");//是否有导航栏
        int showHead = 1;//1：有导航栏，0：没有导航栏（主要由H5控制）
        // An explicit _webviewHead_ on the dispatch URI wins. Otherwise, a value of "0" in the
        // target URL's own query hides the bar, and anything else shows it.
        if (StringUtils.isEmpty(webviewHead)) {
            Uri receiveUrL = Uri.parse(url);
            String isHideHead = receiveUrL.getQueryParameter("_webviewHead_");//0:没有导航栏（主要由H5控制）
            if (TextUtils.equals("0", isHideHead)) {
                showHead = 0;
            } else {
                showHead =  1;
            }
        } else {
            showHead = pUri.getQueryParameter("_webviewHead_", 1);
        }
        String mffAndroidFlag = pUri.getQueryParameter("mffAndroidFlag");
        //        判断卡闪付
        if (!StringUtils.isEmpty(mffAndroidFlag)) {
            if (!StringUtils.isEmpty(webviewHead)) {
                if (TextUtils.equals("0", webviewHead)) {//H5：有导航，schema：0  有：H5先走
                    showHead = 1;
                } else if (TextUtils.equals("1", webviewHead)) {//H5：无导航，schema：1  无：H5优先
                    showHead = 0;
                }
            }
        }

        // Without a sender, no activity can be started, so the caller is told how to build the
        // URI.
        if (pUri.getSendSource() == null) {
            result.onFailed(new BaseException(BaseException.Kind.BUSINESS, "", "call source is null,please call UriWraper.from(String,Activity)"));
        } else {
            //监听URL回调
            RemindWebViewActivity.setUriResoponseCallback(result);
            RemindWebViewActivity.loadWeb(pUri.getSendSource(), url, token, title, 1 == showHead);
        }
    }

    @Override
    public void onResponsed() {

    }
}
