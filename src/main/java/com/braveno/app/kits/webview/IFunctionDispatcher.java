package com.braveno.app.kits.webview;

import org.json.JSONObject;

/**
 * Receives a function the page calls, by name and with its JSON parameters.
 */
public interface IFunctionDispatcher {

    void dispatcher(String method, JSONObject json);
}
