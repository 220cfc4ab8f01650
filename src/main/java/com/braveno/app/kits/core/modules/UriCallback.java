/*
 * UriResponseCallback forwards each handler answer here, then tells the handler it responded.
 */
package com.braveno.app.kits.core.modules;

import com.braveno.app.kits.core.exception.BaseException;

import org.json.JSONObject;

/**
 * 接收一次Uri分发的结果.
 */
public interface UriCallback {

    void onSuccess(JSONObject result);

    void onFailed(BaseException e);
}
