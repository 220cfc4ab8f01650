/*
 * Handles the "openBrowser" module. A VIEW intent is built for the "url" parameter and started
 * from the sending activity, so Android routes it to an installed app that can open it. The
 * callback then succeeds with an empty JSON object. A parse failure is thrown as a BUSINESS error
 * with code 1002.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

import org.json.JSONObject;

/**
 * @description: 用系统浏览器打开url
 */
public class OpenInnerBrowserHandler extends UriDispatcherHandler {

    public OpenInnerBrowserHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "openBrowser";
    }

    @Override
    public void onReceiveUri(UriWraper pUri, UriResponseCallback pUriResponseCallback) {
        checkContext(pUri);
        String url = getNotNullParameter(pUri, "url");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        Uri content_url;
        try {
            content_url = Uri.parse(url);
        }catch (Exception e){
            e.printStackTrace();
            throw new BaseException(BaseException.Kind.BUSINESS, "1002", e.getMessage());
        }
        intent.setData(content_url);
        // If startActivity throws, for example when no app can handle the URL, onSuccess is never
        // reached.
        pUri.getSendSource().startActivity(intent);
        pUriResponseCallback.onSuccess(new JSONObject());
    }

    @Override
    public void onResponsed() {

    }

}
