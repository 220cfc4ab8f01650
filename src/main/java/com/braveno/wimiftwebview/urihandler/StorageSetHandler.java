/*
 * Handles the "_setStorage" URI by storing a JSON object in an ACache under the "key" query
 * parameter, or by removing that key. A missing "value" parameter, or a subclass whose
 * isRemoveMode returns true, turns the call into a removal. On success the callback receives an
 * empty JSON object.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.ACache;
import com.braveno.app.kits.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageSetHandler extends UriDispatcherHandler {
    /**
     * Obtained once, in the constructor, from the Application, and reused for every request this
     * handler serves.
     */
    ACache mACache;

    public StorageSetHandler(Application application) {
        super(application);
        mACache = ACache.get(application);
    }

    @Override
    protected String initModuleName() {
        return "_setStorage";
    }

    @Override
    public void onReceiveUri(UriWraper uri, UriResponseCallback result) {

        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");
        // A key that StringUtils.isEmpty rejects throws to the caller of onReceiveUri instead of
        // going through the callback.
        if (StringUtils.isEmpty(key)) {
            throw new BaseException(BaseException.Kind.BUSINESS, "wallet-00", "key is null");
        }
        JSONObject resultJson = new JSONObject();
        // Example: key=a with no value parameter removes a, while key=a&value={"x":1} stores that
        // object under a.
        if (isRemoveMode() || value == null) {
            mACache.remove(key);
        } else {
            try {
                // A value that does not parse as a JSON object stores nothing and is reported as
                // a failure.
                JSONObject jsonValue = new JSONObject(value);
                mACache.put(key, jsonValue);
            } catch (JSONException e) {
                e.printStackTrace();
                result.onFailed(new BaseException(BaseException.Kind.BUSINESS, "wallet-00", "value is not a JSON object"));
                return;
            }
        }

        result.onSuccess(resultJson);
    }

    @Override
    public void onResponsed() {

    }

    /**
     * A subclass can override this hook; it returns false here, so removal happens only when
     * "value" is absent.
     */
    protected boolean isRemoveMode(){
        return false;
    }
}
