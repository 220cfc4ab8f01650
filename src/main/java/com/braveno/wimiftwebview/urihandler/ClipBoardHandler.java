/*
 * Handles the "Sys.clipBoard" module. The "content" parameter of the incoming URI is placed on the
 * system clipboard as plain text labelled "webview". The response callback is never invoked, so
 * the caller gets neither success nor failure.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;

/**
 * @description: 粘贴板service
 */
public class ClipBoardHandler extends UriDispatcherHandler {
    public ClipBoardHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Sys.clipBoard";
    }

    @Override
    public void onReceiveUri(UriWraper pUri, UriResponseCallback pUriResponseCallback) {
        // The text to copy is read through the base class's getNotNullParameter helper.
        String content = getNotNullParameter(pUri,"content");
        ClipboardManager clipboard = (ClipboardManager) mApplication.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clip = ClipData.newPlainText("webview", content);
        //添加ClipData对象到剪切板中
        clipboard.setPrimaryClip(clip);
    }

    /**
     * No follow-up work is needed after a response.
     */
    @Override
    public void onResponsed() {

    }


}
