/*
 * Handles the page's closeWebView call by finishing the hosting activity on the UI thread and
 * returning a JSON status string.
 */
package com.braveno.sdk.webview;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出WebView
 */
public class CloseWebViewFunction extends WebFunction {

  public static String JS_METHOD_NAME = "closeWebView";

  private String callback_name = null;

  public CloseWebViewFunction(Activity context, JavascriptBridge jsb) {
    super(context, jsb);
  }

  @Override
  public String execute(JSONObject params) {
    // The bridge passes null when the page's parameters are not valid JSON, and then the activity
    // stays open.
    if (params == null) {
      return "{\"ret\":\"参数有误\"}";
    } else {
      try {
        callback_name = params.getString(CALLBACK_NAME);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // finish is posted to the UI thread because JavaScript interface calls arrive on a WebView
    // background thread.
    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mContext.finish();
      }
    });
    return "{\"ret\":\"已退出\"}";
  }

}
