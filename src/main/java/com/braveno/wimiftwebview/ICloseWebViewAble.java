package com.braveno.wimiftwebview;

import org.json.JSONObject;

/**
 * A web page screen that a page can close, handing back a data JSON.
 */
public interface ICloseWebViewAble {

    void onCloseWebView(JSONObject jsonData);
}
