/*
 * Handles the "_getStorage" module by reading the cached entry for the "key" parameter from
 * ACache, which is obtained once in the constructor. An empty key fails with "key is null". A
 * missing or empty entry succeeds with null, and any other entry is returned as the JSON object
 * that ACache parses from it.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.ACache;
import com.braveno.app.kits.util.StringUtils;

import org.json.JSONObject;

/**
 * 描述: 读取ACache中按key保存的数据
 */
public class StorageGetHandler extends UriDispatcherHandler {

    ACache mACache;

    public StorageGetHandler(Application pApplication) {
        super(pApplication);
        mACache = ACache.get(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "_getStorage";
    }

    @Override
    public void onReceiveUri(UriWraper pUri, UriResponseCallback result) {
        String key = pUri.getQueryParameter("key");
        if (StringUtils.isEmpty(key)) {
            result.onFailed(new BaseException(BaseException.Kind.BUSINESS, "", "key is null"));
        } else {
            // The entry is first read as a string only to test for emptiness. The same key is then
            // read again as a JSON object for the response.
            if (StringUtils.isEmpty(mACache.getAsString(key))) {
                result.onSuccess(null);
            } else {
                JSONObject jsonObject = mACache.getAsJSONObject(key);
                result.onSuccess(jsonObject);
            }
        }
    }

    /**
     * No follow-up work is needed after a response.
     */
    @Override
    public void onResponsed() {

    }

}
